/*
 * Digit editing at an explicit index through a cursor, with removal reporting its outcome as a
 * RemoveNumberResponse.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodes

import com.VelneTra.tapemeasurecalculator.calculator.EquationCursor

interface TapeMeasureNodeChild{
    fun removeNumber(cursor: EquationCursor,index: Int): RemoveNumberResponse
    fun addNumber(number: Int, cursor: EquationCursor,index: Int)
}
