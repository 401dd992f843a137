/*
 * Holds a whole-number inch amount as an editable digit string, with one extra cursor slot after
 * an optional inch mark. Edits made at the slot after the mark act on the digit before it, and
 * every change re-measures the width from the shown string.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodes

import com.VelneTra.tapemeasurecalculator.calculator.EquationCursor
import com.VelneTra.tapemeasurecalculator.calculator.InchValue
import com.VelneTra.tapemeasurecalculator.calculator.nodeRenderers.InchNodeRenderer
import com.VelneTra.tapemeasurecalculator.common.getIndexOf

class InchNode(number: Int) : EquationNode(), ValueNode, TapeMeasureNodeChild {

    override fun getValue(): InchValue {
        return InchValue(rawValue)
    }

    /**
     * Toggling the mark changes the shown string, so the setter re-measures the width.
     */
    var shouldShowInchSymbol: Boolean = false
        set(value) {
            field = value
            updateWidth()
        }

    private var text: StringBuilder = StringBuilder(number.toString())

    override fun getRawValue(): Double {
        return text.toString().toDouble()
    }

    override fun addNumber(number: Int, cursor: EquationCursor) {
        addNumber(number, cursor, cursor.index)
    }

    override fun removeNumber(cursor: EquationCursor): RemoveNumberResponse {
        return removeNumber(cursor, cursor.index)
    }

    override fun addNumber(number: Int, cursor: EquationCursor, index: Int) {
        // When the cursor is after the inch symbol, the digit goes before the symbol
        text.insert(if (index == indexAfterSymbol) index - 1 else index, number)
        cursor.increaseIndex()
        updateWidth()
    }

    override fun removeNumber(cursor: EquationCursor, index: Int): RemoveNumberResponse {
        if (index == 0) {
            // Backspace at the start deletes the node only when there are no digits before the
            // symbol slot; otherwise the left neighbour handles it.
            return if (indexBeforeSymbol == 0) {
                RemoveNumberResponse.DeleteNode
            } else {
                RemoveNumberResponse.RemoveFromPreviousNode
            }
        }

        // When the cursor is after the inch symbol, step over the symbol as well
        val indexOffset = if(index == indexAfterSymbol) 2 else 1
        // For "12" with the cursor at 3, the offset of 2 removes the '2' and moves the cursor to
        // 1, just before the mark.
        text.deleteCharAt(index - indexOffset)
        cursor.decreaseIndex(indexOffset)
        updateWidth()
        return if (text.isEmpty()) {
            RemoveNumberResponse.DeleteNode
        } else {
            RemoveNumberResponse.Complete
        }
    }

    override fun getCharWidth(): Float {
        return InchNodeRenderer.measureText("0")
    }

    override fun getIndexOf(touchX: Float): Int {
        return getIndexOf(toString(), touchX, x, charWidth)
    }

    override fun getLastIndex(): Int {
        // One more than the digit count, counting the slot after the inch mark even when the mark
        // is hidden.
        return text.length + 1
    }

    val indexBeforeSymbol: Int
        get() = lastIndex - 1

    val indexAfterSymbol: Int
        get() = lastIndex

    override fun splitAt(index: Int): EquationNode? {
        // A split at the start or at or past the symbol slot would leave one side without digits,
        // so no split happens.
        if (index == 0 || index >= indexBeforeSymbol) {
            return null
        }

        val firstText: String = text.substring(0, index)
        val secondNodeText = text.substring(index, text.length)
        text = StringBuilder(firstText)
        updateWidth()
        // The right part becomes a NumberNode, not an inch node: "123" split at 1 keeps "1" here
        // and moves "23".
        return NumberNode(secondNodeText)
    }

    override fun toString(): String {
        return if (shouldShowInchSymbol) {
            "${text.trim()}\""
        } else {
            "${text.trim()}"
        }
    }

    override fun unlinkedCopy(): EquationNode {
        // Goes through the parsed number, so leading zeros drop: "007" copies as 7.
        return InchNode(rawValue.toInt())
    }

    fun length(): Int {
        return text.length
    }

    private fun updateWidth() {
        width = InchNodeRenderer.measureText(toString()) + NODE_HORIZONTAL_PADDING
    }

    init {
        updateWidth()
    }
}
