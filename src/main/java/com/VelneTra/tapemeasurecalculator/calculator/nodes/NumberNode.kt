package com.VelneTra.tapemeasurecalculator.calculator.nodes

import com.VelneTra.tapemeasurecalculator.calculator.EquationCursor
import com.VelneTra.tapemeasurecalculator.calculator.NumberValue
import com.VelneTra.tapemeasurecalculator.calculator.nodeRenderers.NumberNodeRenderer
import com.VelneTra.tapemeasurecalculator.common.getIndexOf

class NumberNode : EquationNode, ValueNode {
    constructor(
        number: Int,
    ): super() {
        digits = StringBuilder(number.toString())
        updateWidth()
    }

    constructor(
        number: Double,
    ): super() {
        // A whole Double keeps no ".0", so 3.0 becomes "3" and 2.5 stays "2.5".
        digits = StringBuilder(number.toString().removeSuffix(".0"))
        updateWidth()
    }

    constructor(
        number: String,
    ): super() {
        digits = StringBuilder(number)
        updateWidth()
    }

    private var digits: StringBuilder

    override fun getCharWidth(): Float = NumberNodeRenderer.measureText("0")

    override fun getIndexOf(touchX: Float): Int = digits.getIndexOf(touchX, x, getCharWidth())

    override fun getLastIndex(): Int = digits.length

    override fun splitAt(index: Int): EquationNode? {
        // Splitting at either end would leave one side empty, and a split just before a trailing
        // dot would leave a lone unparseable ".", so those indices return null.
        return if (index == 0 || index >= digits.trimEnd('.').length) {
            null
        } else {
            // A dot left at the end of the front half is dropped, so "12.5" split at 3 gives "12"
            // and "5".
            val start = digits.substring(0, index).trim('.')
            val end = digits.substring(index)
            digits = StringBuilder(start)

            updateWidth()
            NumberNode(end)
        }
    }

    override fun getValue(): NumberValue = NumberValue(getRawValue())

    override fun getRawValue(): Double {
        return digits.toString().toDouble()
    }

    fun canSplice(node: NumberNode?): Boolean {
        // This checks the text of the node passed in; a null node gives "null", which has no dot,
        // so it returns true.
        return node.toString().contains(".").not()
    }

    fun splice(node: NumberNode) {
        // The spliced node is cut to its whole part, so only the digits before any decimal point
        // are appended, leading zeros included.
        digits.append(node.toString().substringBefore('.'))
    }

    fun addDecimal(cursor: EquationCursor) {
        // An empty number becomes "0." and the cursor moves past both characters.
        if (digits.isEmpty()) {
            digits.append("0.")
            cursor.increaseIndex(2)
        }
        // add decimal if the number doesn't have one
        if (digits.contains(".").not()) {
            digits.insert(cursor.getIndex(), ".")
            cursor.increaseIndex()
        }
        // update width
        updateWidth()
    }

    override fun addNumber(number: Int, cursor: EquationCursor) {
        // add number to current node
        digits.insert(cursor.getIndex(), number)
        // update cursor
        cursor.increaseIndex()
        // update width
        updateWidth()
    }

    override fun removeNumber(cursor: EquationCursor): RemoveNumberResponse {
        // Index 1 in a single digit means the cursor is right after it, so the whole node goes.
        return if (cursor.getIndex() == 1 && digits.length == 1) {
            // if there is only one digit and the cursor is at the index of that digit, delete it and remove node
            RemoveNumberResponse.DeleteNode
        } else if (cursor.getIndex() == 0) {
            // if cursor is at beginning and there is at least one number then remove from previous
            RemoveNumberResponse.RemoveFromPreviousNode
        } else {
            // the cursor is inside or at the end of the number
            return if (digits.length == 2 && digits.contains(".") && digits[cursor.getIndex() - 1] != '.') {
                // only the decimal point would be left, delete node
                RemoveNumberResponse.DeleteNode
            } else {
                // remove number
                digits.deleteCharAt(cursor.getIndex() - 1)
                // update cursor
                cursor.decreaseIndex()
                // update width
                updateWidth()

                RemoveNumberResponse.Complete
            }
        }

    }

    /**
     * Whole values are rebuilt from Int so the copy has no decimal point, e.g. 4.0 gives "4".
     */
    override fun unlinkedCopy(): EquationNode {
        val value = getRawValue()
        val wholeValue = value.toInt()
        return if (value - wholeValue == 0.0) {
            NumberNode(wholeValue)
        } else {
            NumberNode(value)
        }
    }

    override fun toString(): String {
        return digits.toString().trim()
    }

    fun hasDecimal(): Boolean {
        // True only when at least one digit follows the dot; "3." gives false.
        return digits.contains(".") && digits.length > digits.indexOf(".") + 1
    }

    private fun updateWidth() {
        width = NumberNodeRenderer.measureText(toString()) + NODE_HORIZONTAL_PADDING
    }
}
