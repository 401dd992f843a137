/*
 * Every event the calculator screen can raise, as a sealed set of Arco actions. Some actions carry
 * data: a digit, an operator node, a precision, a message or an exception. The rest are
 * singletons, and most carry no data.
 */
package com.VelneTra.tapemeasurecalculator.calculator.main

import com.VelneTra.tapemeasurecalculator.calculator.nodes.OperatorNode
import com.VelneTra.tapemeasurecalculator.calculator.utils.IncompatibleTypeException
import com.VelneTra.tapemeasurecalculator.settings.FractionPrecision
import com.ixvavex.arco.ArcoAction

sealed class CalculatorAction : ArcoAction {

    class AddNumber(val number: Int) : CalculatorAction()

    class AddOperator(val operator: OperatorNode) : CalculatorAction()

    object AddDecimal : CalculatorAction()

    object AddFraction : CalculatorAction()

    object Backspace : CalculatorAction()

    object ConvertToFeet : CalculatorAction()

    object ConvertToInches : CalculatorAction()

    object ClearEquation : CalculatorAction()

    object SolveEquation : CalculatorAction()

    object UpdateEquation : CalculatorAction()

    /**
     * Carries the newly chosen fraction precision setting.
     */
    class PrecisionChanged(val precision: FractionPrecision) : CalculatorAction()

    object StartTutorial : CalculatorAction()

    object EndTutorial : CalculatorAction()

    object ShowRateAppDialog : CalculatorAction()

    object IncompleteEquation : CalculatorAction()

    class Error(val message: String) : CalculatorAction()

    /**
     * Wraps an IncompatibleTypeException, whereas Error carries only a plain message.
     */
    class Exception(val incompatibleTypeException: IncompatibleTypeException) : CalculatorAction()

    /**
     * These three navigation actions are the ones CalculatorController.onAction handles.
     */
    object MoveToSettings : CalculatorAction()

    object MoveToHistory : CalculatorAction()

    object MoveToExport : CalculatorAction()

}
