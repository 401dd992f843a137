/*
 * Holds a decimal number of feet as editable text, with the cursor index pointing into that text.
 * Digits are inserted and deleted there, and the width is measured again after each change.
 * getValue multiplies by 12 to give inches, so "2.5" gives 30. splitAt cuts the text in two, keeps
 * the left part and returns the right part as a new node.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodes

import com.VelneTra.tapemeasurecalculator.calculator.EquationCursor
import com.VelneTra.tapemeasurecalculator.calculator.InchValue
import com.VelneTra.tapemeasurecalculator.calculator.nodeRenderers.FootDecimalNodeRenderer
import com.VelneTra.tapemeasurecalculator.common.getIndexOf
import com.VelneTra.tapemeasurecalculator.settings.Feet

class FootDecimalNode(value: Double) : ValueNode, InchValueDecimalNode, EquationNode() {
    /**
     * Removing the ".0" suffix makes a whole number show as "3" instead of "3.0".
     */
    private var value: StringBuilder = StringBuilder(value.toString().removeSuffix(".0"))

    init {
        updateWidth()
    }

    override fun addNumber(number: Int, cursor: EquationCursor) {
        value.insert(cursor.index, number)
        cursor.increaseIndex()
        updateWidth()
    }

    override fun removeNumber(cursor: EquationCursor): RemoveNumberResponse {
        return if (cursor.index == 1 && value.length == 1) {
            RemoveNumberResponse.DeleteNode
        } else if (cursor.index == 0) {
            RemoveNumberResponse.RemoveFromPreviousNode
        } else if (value.length == 2 && value.contains(".") && value[cursor.index - 1] != '.') {
            RemoveNumberResponse.DeleteNode
        } else {
            value.deleteCharAt(cursor.index - 1)
            cursor.decreaseIndex()
            updateWidth()
            RemoveNumberResponse.Complete
        }
    }

    override fun getCharWidth(): Float {
        return FootDecimalNodeRenderer.measureText("0")
    }

    override fun getIndexOf(touchX: Float): Int {
        return getIndexOf(value, touchX, x, getCharWidth())
    }

    override fun getLastIndex(): Int {
        return value.length
    }

    override fun splitAt(index: Int): EquationNode? {
        // Index 0 or the end would leave one side empty, and an index just before a trailing point
        // would leave a lone unparseable ".", so no split happens and null is returned.
        if (index == 0 || index >= value.trimEnd('.').length) {
            return null
        }
        // For "12.5" at index 2, the kept part is "12" and the leftover ".5" parses to 0.5.
        // Trimming the points stops the kept text from ending in ".".
        val keptValue = value.substring(0, index).trim('.')
        val leftovers = value.substring(index, value.length)
        this.value = StringBuilder(keptValue)
        updateWidth()

        return FootDecimalNode(leftovers.toDouble())
    }

    override fun getValue(): InchValue {
        return InchValue(value.toString().toDouble() * 12)
    }

    override fun getRawValue(): Double {
        return value.toString().toDouble()
    }

    override fun toString(): String {
        return "$value'"
    }

    override fun unlinkedCopy(): EquationNode {
        // Copying through a Double normalises the text, so "2.50" copies as "2.5".
        return FootDecimalNode(getRawValue())
    }

    override fun toTapeMeasureNode(): TapeMeasureNode {
        return TapeMeasureNode(getValue(), Feet)
    }

    private fun updateWidth() {
        this.width = FootDecimalNodeRenderer.measureText(toString()) + NODE_HORIZONTAL_PADDING
    }
}
