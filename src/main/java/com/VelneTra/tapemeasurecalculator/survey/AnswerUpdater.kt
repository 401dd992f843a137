package com.VelneTra.tapemeasurecalculator.survey

/**
 * Fulfills the command pattern.
 */
interface AnswerUpdater<T : Answer> {

    /**
     * Returns a new Answer rather than changing the one passed in.
     */
    fun update(answer: T): Answer

}
