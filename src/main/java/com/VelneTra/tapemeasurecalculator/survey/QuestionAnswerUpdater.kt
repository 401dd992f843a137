/*
 * Applies an answer updater to one answer inside a question and returns a rebuilt question with
 * that answer replaced. For a choice question the index picks the option. A value question has a
 * single option, so the index is ignored. A dependent question passes the same index and updater
 * on to its active question only.
 */
package com.VelneTra.tapemeasurecalculator.survey

class QuestionAnswerUpdater<A : Answer>(
    private val index: Int,
    private val answerUpdater: AnswerUpdater<A>
) : QuestionUpdater {
    override fun update(question: Question): Question {
        return when (question) {
            is Question.Choice -> {
                val newOptions = question.options.toMutableList()
                // A is erased, so this cast checks nothing itself. A mismatched answer type fails
                // as a ClassCastException once the updater receives it, and the question is then
                // returned unchanged.
                @Suppress("UNCHECKED_CAST")
                val answer = try {
                    answerUpdater.update(newOptions[index] as A)
                } catch(e: ClassCastException) {
                    return question
                }
                newOptions[index] = answer
                Question.Choice(
                    question.id,
                    question.text,
                    newOptions,
                    question.isSingleChoice,
                    question.selectedAnswers,
                    question.isSkippable
                )
            }
            is Question.Value -> {
                @Suppress("UNCHECKED_CAST")
                val answer = try {
                    answerUpdater.update(question.option as A)
                } catch(e: ClassCastException) {
                    return question
                }

                Question.Value(
                    question.id,
                    question.text,
                    answer,
                    question.isSkippable
                )
            }
            is Question.Dependent -> {
                val updatedQuestion = question.activeQuestion?.let {
                    QuestionAnswerUpdater(index, answerUpdater).update(it)
                }
                Question.Dependent(
                    question.id,
                    updatedQuestion,
                    question.questions,
                    question.selectQuestion
                )
            }
        }
    }

}
