/*
 * Holds a whole number of feet as editable digit text, and counts the trailing apostrophe as one
 * more cursor position. Deleting removes the digit to the left of the cursor, stepping over the
 * apostrophe when the cursor sits after it. Once the text is empty it reports DeleteNode. getValue
 * multiplies by 12 to give inches.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodes

import com.VelneTra.tapemeasurecalculator.calculator.EquationCursor
import com.VelneTra.tapemeasurecalculator.calculator.InchValue
import com.VelneTra.tapemeasurecalculator.calculator.nodeRenderers.FootNodeRenderer
import com.VelneTra.tapemeasurecalculator.common.getIndexOf

class FootNode(number: Int) : ValueNode, EquationNode() {
    private val footToInch = 12
    private var value: StringBuilder = StringBuilder(number.toString())

    init {
        updateWidth()
    }

    override fun getValue(): InchValue {
        return InchValue(getNumber() * footToInch)
    }

    override fun getRawValue(): Double {
        return getNumber()
    }

    override fun addNumber(number: Int, cursor: EquationCursor) {
        value.insert(cursor.index, number)
        cursor.increaseIndex()
        updateWidth()
    }

    override fun removeNumber(cursor: EquationCursor): RemoveNumberResponse {
        return if (cursor.index == 0) {
            // An empty digit text leaves only the apostrophe, so the node itself is deleted.
            if (getIndexBeforeSymbol() == 0) {
                RemoveNumberResponse.DeleteNode
            } else {
                RemoveNumberResponse.RemoveFromPreviousNode
            }
        } else {
            // After the apostrophe, the last digit is two positions back. In "12" with the cursor
            // at 3, the '2' at index 1 is removed and the cursor moves to 1.
            val removeDistance = if (cursor.index == getIndexAfterSymbol()) {
                2
            } else {
                1
            }
            value.deleteCharAt(cursor.index - removeDistance)
            cursor.decreaseIndex(removeDistance)
            updateWidth()
            if (value.isEmpty()) RemoveNumberResponse.DeleteNode else RemoveNumberResponse.Complete
        }
    }

    override fun getCharWidth(): Float {
        return FootNodeRenderer.measureText("0")
    }

    override fun getIndexOf(touchX: Float): Int {
        return getIndexOf(this.toString(), touchX, x, getCharWidth())
    }

    override fun getLastIndex(): Int {
        // This is one more than the digit count because the apostrophe takes a position, so for
        // "12" the positions run from 0 to 3.
        return value.length + 1
    }

    override fun toString(): String {
        return "${value.toString().trim()}'"
    }

    override fun unlinkedCopy(): EquationNode {
        return FootNode(getRawValue().toInt())
    }


    fun getIndexBeforeSymbol(): Int {
        return getLastIndex() - 1
    }

    fun getIndexAfterSymbol(): Int {
        return getLastIndex()
    }

    fun length(): Int {
        return value.length
    }

    private fun getNumber(): Double {
        return value.toString().toDouble()
    }

    private fun updateWidth() {
        this.width = FootNodeRenderer.measureText(toString()) + NODE_HORIZONTAL_PADDING
    }
}
