package com.VelneTra.tapemeasurecalculator.storage

data class UsageSurveyTrigger(
    val hasSeenDialog: Boolean,
    val hasTakenSurvey: Boolean,
    val solvedExpressionCount: Int
) {
    val triggerCount = 100
    fun asPrefsString(): String {
        // The colon-separated field order must match what asUsageSurveyTrigger parses.
        return "$hasSeenDialog:$hasTakenSurvey:$solvedExpressionCount"
    }
}
