/*
 * Holds the current survey, which is null by default.
 */
package com.VelneTra.tapemeasurecalculator.survey

data class SurveyState(
    val survey: Survey? = null,
)
