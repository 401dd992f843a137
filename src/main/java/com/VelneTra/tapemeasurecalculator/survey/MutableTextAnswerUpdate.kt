/*
 * Builds a new MutableText that copies id, title and limits from the given answer but uses the new
 * text.
 */
package com.VelneTra.tapemeasurecalculator.survey

class MutableTextAnswerUpdate(private val newText: String) : AnswerUpdater<Answer.MutableText> {

    override fun update(answer: Answer.MutableText): Answer {
        return Answer.MutableText(
            answer.id,
            answer.title,
            newText,
            answer.characterLimit,
            answer.maxLines,
        )
    }

}
