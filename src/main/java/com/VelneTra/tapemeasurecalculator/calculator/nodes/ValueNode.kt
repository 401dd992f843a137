/*
 * A node with a numeric value: it edits digits through the cursor and exposes the value as a
 * CalculatorValue and as a raw Double. splitAt returns null unless an implementer overrides it.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodes

import com.VelneTra.tapemeasurecalculator.calculator.CalculatorValue
import com.VelneTra.tapemeasurecalculator.calculator.EquationCursor

interface ValueNode{
    fun removeNumber(cursor: EquationCursor): RemoveNumberResponse
    fun addNumber(number: Int, cursor: EquationCursor)
    val value:CalculatorValue
    val rawValue:Double

    fun splitAt(index: Int): EquationNode? {
        return null
    }
}
