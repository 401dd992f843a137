/*
 * Turns an existing Survey and a value of type T into a new Survey, as SurveyQuestionUpdater does
 * for one question.
 */
package com.VelneTra.tapemeasurecalculator.survey

interface SurveyUpdater<T> {
    fun update(value: T, survey: Survey): Survey
}
