/*
 * Moves focus to the expression field for each non-null value from the view model's flow. Null
 * values do nothing, and a failed request is logged instead of thrown.
 */
package com.VelneTra.tapemeasurecalculator.tutorial.calcualtor

import androidx.compose.ui.focus.FocusRequester

import com.velvadex.logger.LogController

import kotlinx.coroutines.flow.FlowCollector

internal class FocusRequestCollector(private val expressionFocusRequester: FocusRequester) :
    FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        // Any non-null value, including false, triggers a focus request.
        value?.let {
            try {
                expressionFocusRequester.requestFocus()
            } catch (e: Exception) {
                LogController.logError("CalculatorTutorial failed to request focus", e)
            }

        }
    }
}
