/*
 * The closed set of events the calculator screen reports: button presses, text and selection
 * edits, choices in the popup, tutorial, survey and rate-app dialogs, and measured rectangles of
 * screen areas. Because the interface is sealed, an exhaustive when over it must be updated
 * whenever a new action is added.
 */
package com.VelneTra.tapemeasurecalculator.calculator

import com.velvadex.parser.Selection

sealed interface CalculatorAction {
    data class ButtonPressed(val buttonId: ButtonId) : CalculatorAction
    data class ValuesChanged(
        val text: String,
        val newSelection: Selection
    ) : CalculatorAction

    data object ClearExpressionArea : CalculatorAction
    data object DismissPopup : CalculatorAction
    data object TakeSurvey : CalculatorAction
    data object ToggleNewUI : CalculatorAction
    data object SkipTutorial : CalculatorAction
    data object RateAppDialogNow : CalculatorAction
    data object RateAppDialogMaybeLater : CalculatorAction
    data object RateAppDialogNoThanks : CalculatorAction


    data class SetExpressionArea(
        val x: Float,
        val y: Float,
        val width: Float,
        val height: Float
    ) : CalculatorAction

    data class SetTutorialArea(
        val x: Float,
        val y: Float,
        val width: Float,
        val height: Float
    ) : CalculatorAction


    /**
     * There is one action per measured button, keyed by buttonId. Like the expression and tutorial
     * area actions, it gives the rectangle as x, y, width and height floats.
     */
    data class SetButtonArea(
        val buttonId: ButtonId,
        val x: Float,
        val y: Float,
        val width: Float,
        val height: Float
    ) : CalculatorAction
}
