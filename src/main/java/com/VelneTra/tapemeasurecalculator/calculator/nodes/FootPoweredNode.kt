/*
 * Shows a fixed stored value with a power, as feet. It can't be edited: adding does nothing, and
 * removing reports Complete without changing anything. The width is the feet text plus the power
 * digits measured on their own, plus padding.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodes

import com.VelneTra.tapemeasurecalculator.calculator.EquationCursor
import com.VelneTra.tapemeasurecalculator.calculator.InchPoweredValue
import com.VelneTra.tapemeasurecalculator.calculator.nodeRenderers.FootPoweredNodeRenderer
import com.VelneTra.tapemeasurecalculator.common.getIndexOf

class FootPoweredNode(private val inchPoweredValue: InchPoweredValue) : ValueNode, EquationNode() {
    /**
     * Holds the text of the stored value before any division, and the index methods use this text.
     */
    private val value = StringBuilder()

    init {
        value.append(inchPoweredValue.value)
        width = FootPoweredNodeRenderer.measureText(this.toString()) +
                FootPoweredNodeRenderer.measurePoweredText(inchPoweredValue.power.toString()) +
                NODE_HORIZONTAL_PADDING
    }

    override fun addNumber(number: Int, cursor: EquationCursor) {
        // no number can be added
    }

    override fun removeNumber(cursor: EquationCursor): RemoveNumberResponse {
        return RemoveNumberResponse.Complete
    }

    override fun getCharWidth(): Float {
        return FootPoweredNodeRenderer.measureText("0")
    }

    override fun getIndexOf(touchX: Float): Int {
        return getIndexOf(value, touchX, x, getCharWidth())
    }

    override fun getLastIndex(): Int {
        return value.length
    }

    override fun getValue(): InchPoweredValue {
        return inchPoweredValue
    }

    override fun getRawValue(): Double {
        return inchPoweredValue.value
    }

    override fun toString(): String {
        // The stored value is divided by 12 once for each power, so 288 with power 2 shows as
        // "2.0'". A power below 1 leaves the value unchanged.
        var value = inchPoweredValue.value
        for (i in 1..inchPoweredValue.power) {
            value /= 12
        }
        return "$value'"
    }

    override fun unlinkedCopy(): EquationNode {
        return FootPoweredNode(InchPoweredValue(inchPoweredValue.value, inchPoweredValue.power))
    }
}
