/*
 * Common contract for updaters that build a new Question from an existing one.
 */
package com.VelneTra.tapemeasurecalculator.survey

interface QuestionUpdater {
    fun update(question: Question): Question
}
