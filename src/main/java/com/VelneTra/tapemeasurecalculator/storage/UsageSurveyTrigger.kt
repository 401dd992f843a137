/*
 * Holds the survey-prompt state and its colon-joined preference form, for example "false:true:12".
 * The parser reverses that form, and on empty or malformed text it returns an all-false,
 * zero-count trigger.
 */
package com.VelneTra.tapemeasurecalculator.storage

import com.velvadex.logger.LogController

data class UsageSurveyTrigger(
    val hasSeenDialog: Boolean,
    val hasTakenSurvey: Boolean,
    val solvedExpressionCount: Int
) {
    /**
     * Declared in the body, so it is left out of equals, copy and asPrefsString and is never
     * persisted.
     */
    val triggerCount = 100
    fun asPrefsString(): String {
        return "$hasSeenDialog:$hasTakenSurvey:$solvedExpressionCount"
    }
}

fun String.asUsageSurveyTrigger(): UsageSurveyTrigger {
    try {
        if (this.isEmpty()) {
            return UsageSurveyTrigger(false, false, 0)
        }

        //take advantage that booleans parsing yields false instead of errors
        //there is no Integer equivalent
        val values = this.split(':')
        // Fewer than three parts or a non-numeric count throws here, and the catch below logs it
        // and returns defaults.
        return UsageSurveyTrigger(
            values[0].toBoolean(),
            values[1].toBoolean(),
            Integer.parseInt(values[2])
        )
    } catch (e: Exception) {
        LogController.logError("Error while parsing UsageSurveyTrigger: $this", e)
        return UsageSurveyTrigger(false, false, 0)
    }
}
