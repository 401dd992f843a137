/*
 * Holds a typed decimal inch amount as editable text and shows it with a trailing inch mark.
 * Digits are inserted and removed at the cursor, and each edit re-measures the node's width from
 * the shown string. The number is parsed from the text only when it is read.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodes

import com.VelneTra.tapemeasurecalculator.calculator.EquationCursor
import com.VelneTra.tapemeasurecalculator.calculator.InchValue
import com.VelneTra.tapemeasurecalculator.calculator.nodeRenderers.FootDecimalNodeRenderer
import com.VelneTra.tapemeasurecalculator.calculator.nodeRenderers.InchDecimalNodeRenderer
import com.VelneTra.tapemeasurecalculator.common.getIndexOf
import com.VelneTra.tapemeasurecalculator.settings.Inch

class InchDecimalNode(value: Double) : EquationNode(), ValueNode, InchValueDecimalNode {

    /**
     * Dropping ".0" keeps whole numbers as plain digits: 5.0 starts as "5", while 2.5 stays "2.5".
     */
    private var text: StringBuilder = StringBuilder(value.toString().removeSuffix(".0"))

    override fun addNumber(number: Int, cursor: EquationCursor) {
        text.insert(cursor.index, number)
        cursor.increaseIndex()
        updateWidth()
    }

    override fun removeNumber(cursor: EquationCursor): RemoveNumberResponse {
        return when {
            // Deleting the only character would leave nothing to parse, so the whole node is
            // removed instead.
            cursor.index == 1 && text.length == 1 -> RemoveNumberResponse.DeleteNode
            // With nothing before the cursor, the deletion is handed to the node on the left.
            cursor.index == 0 -> RemoveNumberResponse.RemoveFromPreviousNode
            else -> {
                // A two-character value with a decimal point would be left without a number
                // unless the point itself is the character removed
                if (text.length == 2 && text.contains(".") && text[cursor.index - 1] != '.'){
                    // Example: "5." with the cursor after '5' would leave only "." and deletes the
                    // node, while the cursor after the point leaves "5".
                    return RemoveNumberResponse.DeleteNode
                }
                text.deleteCharAt(cursor.index - 1)
                cursor.decreaseIndex()
                updateWidth()
                RemoveNumberResponse.Complete
            }
        }
    }

    override fun getCharWidth(): Float {
        return FootDecimalNodeRenderer.measureText("0")
    }

    override fun getIndexOf(touchX: Float): Int {
        return getIndexOf(text, touchX, x, charWidth)
    }

    override fun getLastIndex(): Int {
        return text.length
    }

    override fun splitAt(index: Int): EquationNode? {
        // A split at either end would leave one side empty, and one just before a trailing point
        // would leave a lone unparseable "."; returning null means no split happens.
        if (index == 0 || index >= text.trimEnd('.').length) {
            return null
        }

        val firstText: String = text.substring(0, index)
        val secondNodeText = text.substring(index, text.length)
        text = StringBuilder(firstText)
        updateWidth()
        // The right-hand part is reparsed, so splitting "12.5" at 2 leaves "12" here and gives a
        // new node whose text is "0.5".
        return InchDecimalNode(secondNodeText.toDouble())
    }

    override fun getValue(): InchValue {
        return InchValue(rawValue)
    }

    override fun getRawValue(): Double {
        return text.toString().toDouble()
    }

    override fun toString(): String {
        return "${text}\""
    }

    override fun toTapeMeasureNode(): TapeMeasureNode {
        return TapeMeasureNode(value, Inch)
    }

    override fun unlinkedCopy(): EquationNode {
        // Rebuilt from the parsed number, so a trailing point is lost: "5." copies as "5".
        return InchDecimalNode(rawValue)
    }

    private fun updateWidth() {
        width = InchDecimalNodeRenderer.measureText(toString()) + NODE_HORIZONTAL_PADDING
    }

    /**
     * Runs after text is set because it follows that declaration, so the first width already
     * matches the starting text.
     */
    init {
        updateWidth()
    }
}
