/*
 * Logs each solved expression, then uses one stored snapshot to pick the rate-app dialog, the
 * usage survey dialog, or nothing. Updated flags and counters are saved in separate edits. The
 * rate dialog takes priority over the survey, and a null result means no popup.
 */
package com.VelneTra.tapemeasurecalculator.calculator

import com.VelneTra.tapemeasurecalculator.analytics.AnalyticsItem
import com.VelneTra.tapemeasurecalculator.analytics.TmcAnalytics
import com.VelneTra.tapemeasurecalculator.annotations.OpenForMokkery
import com.VelneTra.tapemeasurecalculator.storage.DataStorage
import com.VelneTra.tapemeasurecalculator.storage.expressionSolvedCountStorageKey
import com.VelneTra.tapemeasurecalculator.storage.hasSeenRateAppDialogStorageKey
import com.VelneTra.tapemeasurecalculator.storage.usageSurveyTriggerStorageKey

@OpenForMokkery
open class SolvedExpressionUseCase(
    private val dataStorage: DataStorage,
    private val analytics: TmcAnalytics,
) {

    open suspend fun expressionSolved(
        expression: String,
    ): CalculatorViewModel.PopupState? {
        analytics.log(AnalyticsItem.ExpressionSolved(expression))
        var popupState: CalculatorViewModel.PopupState? = null
        // All three values come from this one snapshot, so the edits made later in this call do
        // not change them.
        val dataProvider = dataStorage.getLatest()
        val solvedCount = dataProvider.getStrict(expressionSolvedCountStorageKey)
        val hasSeenRateAppDialog = dataProvider.getStrict(hasSeenRateAppDialogStorageKey)
        val survey = dataProvider.getStrict(usageSurveyTriggerStorageKey)
        when {
            // With a count of 25 and the flag unset, the rate dialog wins and the survey branch is
            // skipped for this call.
            solvedCount >= 25 && !hasSeenRateAppDialog -> {
                dataStorage.edit { setStrict(hasSeenRateAppDialogStorageKey, true) }
                popupState = CalculatorViewModel.PopupState.RateAppDialog
            }

            !survey.hasSeenDialog && !survey.hasTakenSurvey -> {
                // Example: with a triggerCount of 3, the counts 0, 1 and 2 each go up by one, and
                // the call that reads 3 shows the survey.
                if (survey.solvedExpressionCount < survey.triggerCount) {
                    dataStorage.edit {
                        setStrict(
                            usageSurveyTriggerStorageKey,
                            survey.copy(solvedExpressionCount = survey.solvedExpressionCount + 1),
                        )
                    }
                } else {
                    dataStorage.edit {
                        setStrict(
                            usageSurveyTriggerStorageKey,
                            survey.copy(hasSeenDialog = true, solvedExpressionCount = 100),
                        )
                    }
                    popupState = CalculatorViewModel.PopupState.SurveyDialog
                }
            }
        }
        // NOTE: We do NOT increment the expression count once the rate app dialog has been seen.
        if (!hasSeenRateAppDialog) {
            // This check uses the snapshot flag, so the call that first shows the rate dialog
            // still raises the count, for example from 25 to 26.
            dataStorage.edit { setStrict(expressionSolvedCountStorageKey, solvedCount + 1) }
        }
        return popupState
    }

}
