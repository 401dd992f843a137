/*
 * Models a unitless number whose arithmetic accepts only other unitless numbers, throwing an
 * operator-specific exception when the operand has any other type.
 */
package com.VelneTra.tapemeasurecalculator.calculator

import com.VelneTra.tapemeasurecalculator.calculator.nodes.OperatorType
import com.VelneTra.tapemeasurecalculator.calculator.utils.AddNumberAndInchValueException
import com.VelneTra.tapemeasurecalculator.calculator.utils.DivideNumberByInchValueException
import com.VelneTra.tapemeasurecalculator.calculator.utils.MultiplyNumberByInchValueException
import com.VelneTra.tapemeasurecalculator.calculator.utils.SubtractNumberAndInchValueException

class NumberValue(value: Double) : CalculatorValue(value) {
    /**
     * The operator is ignored: every operation demands a NumberValue operand, so a number on the
     * left cannot multiply inches here even though InchValue accepts number multipliers.
     */
    override fun isCompatible(calculatorValue: CalculatorValue, operatorType: OperatorType): Boolean =
        calculatorValue is NumberValue

    override fun plus(calculatorValue: CalculatorValue): CalculatorValue {
        // The result stays a NumberValue, e.g. 2 + 3 gives NumberValue 5.
        if (!this.isCompatible(calculatorValue, OperatorType.Plus)) throw AddNumberAndInchValueException()
        return NumberValue(this.value + calculatorValue.value)
    }

    override fun minus(calculatorValue: CalculatorValue): CalculatorValue{
        if (!this.isCompatible(calculatorValue, OperatorType.Minus)) throw SubtractNumberAndInchValueException()
        return NumberValue(this.value - calculatorValue.value)
    }

    override fun times(calculatorValue: CalculatorValue): CalculatorValue{
        if (!this.isCompatible(calculatorValue, OperatorType.Times)) throw MultiplyNumberByInchValueException()
        return NumberValue(this.value * calculatorValue.value)
    }

    override fun divide(calculatorValue: CalculatorValue): CalculatorValue{
        if (!this.isCompatible(calculatorValue, OperatorType.Divide)) throw DivideNumberByInchValueException()
        // A zero divisor is not checked; Double division yields Infinity or NaN instead of
        // throwing.
        return NumberValue(this.value / calculatorValue.value)
    }
}
