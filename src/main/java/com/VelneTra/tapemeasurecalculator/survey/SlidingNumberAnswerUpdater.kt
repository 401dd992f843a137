package com.VelneTra.tapemeasurecalculator.survey

/**
 * Keeps a sliding number's id, precision and range, and replaces only its value with the given
 * one.
 */
class SlidingNumberAnswerUpdater(private val value: Int): AnswerUpdater<Answer.SlidingNumber> {
    override fun update(answer: Answer.SlidingNumber): Answer {
        return Answer.SlidingNumber(
            answer.id,
            answer.precision,
            answer.range,
            value
        )
    }

}
