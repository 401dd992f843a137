/*
 * Models a length in inches that applies unit rules to arithmetic: sums and differences need
 * another inch operand, while products and quotients accept any operand, with a result type that
 * follows the operand's unit.
 */
package com.VelneTra.tapemeasurecalculator.calculator

import com.VelneTra.tapemeasurecalculator.calculator.nodes.OperatorType
import com.VelneTra.tapemeasurecalculator.calculator.utils.AddNumberAndInchValueException
import com.VelneTra.tapemeasurecalculator.calculator.utils.SubtractNumberAndInchValueException

class InchValue(value: Double) : CalculatorValue(value) {
    /**
     * Only addition and subtraction restrict the operand to inches; multiplying or dividing by
     * anything is allowed.
     */
    override fun isCompatible(calculatorValue: CalculatorValue, operatorType: OperatorType): Boolean =
        when (operatorType) {
            is OperatorType.Plus, is OperatorType.Minus -> calculatorValue is InchValue
            is OperatorType.Times, is OperatorType.Divide -> true
        }

    override fun plus(calculatorValue: CalculatorValue): CalculatorValue {
        if (!this.isCompatible(calculatorValue, OperatorType.Plus)) throw AddNumberAndInchValueException()
        return InchValue(this.value + calculatorValue.value)
    }

    override fun minus(calculatorValue: CalculatorValue): CalculatorValue {
        if (!this.isCompatible(calculatorValue, OperatorType.Minus)) throw SubtractNumberAndInchValueException()
        return InchValue(this.value - calculatorValue.value)
    }

    override fun times(calculatorValue: CalculatorValue): CalculatorValue {
        if (calculatorValue is InchValue) {
            // Inches times inches gives a squared unit, e.g. 3 × 4 → InchPoweredValue 12.
            return InchPoweredValue(this.value * calculatorValue.value)
        }

        return InchValue(this.value * calculatorValue.value)
    }

    override fun divide(calculatorValue: CalculatorValue): CalculatorValue {
        if (calculatorValue is InchValue) {
            // Units cancel, so 12 in / 4 in yields the plain NumberValue 3.
            return NumberValue(this.value / calculatorValue.value)
        }

        return InchValue(this.value / calculatorValue.value)
    }

    /**
     * Converts to feet as a raw Double, e.g. 18 in → 1.5.
     */
    fun toFeet() = this.value / 12
}
