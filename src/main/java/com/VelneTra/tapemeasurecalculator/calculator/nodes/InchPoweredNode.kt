/*
 * Wraps a fixed InchPoweredValue as a read-only node: digit input is ignored and deletion reports
 * completion without changing anything, so the width is measured only once.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodes

import com.VelneTra.tapemeasurecalculator.calculator.EquationCursor
import com.VelneTra.tapemeasurecalculator.calculator.InchPoweredValue
import com.VelneTra.tapemeasurecalculator.calculator.nodeRenderers.InchPoweredNodeRenderer

class InchPoweredNode(private val inchPoweredValue: InchPoweredValue) : EquationNode(), ValueNode {
    override fun getValue(): InchPoweredValue {
        return inchPoweredValue
    }

    override fun getRawValue(): Double {
        return inchPoweredValue.value
    }

    override fun addNumber(number: Int, cursor: EquationCursor) {

    }

    override fun removeNumber(cursor: EquationCursor): RemoveNumberResponse {
        return RemoveNumberResponse.Complete
    }

    override fun toString(): String {
        return "${inchPoweredValue.value}\""
    }

    override fun unlinkedCopy(): EquationNode {
        // Builds a new InchPoweredValue with the same value and power instead of passing on the
        // existing instance.
        return InchPoweredNode(InchPoweredValue(inchPoweredValue.value, inchPoweredValue.power))
    }

    init {
        // The power is measured with its own text measure and added to the width of the value
        // text.
        width = InchPoweredNodeRenderer.measureText(toString()) + InchPoweredNodeRenderer.measurePoweredText(inchPoweredValue.power.toString()) + NODE_HORIZONTAL_PADDING
    }
}
