/*
 * Flags two value nodes that sit next to each other with nothing between them. It sends the cursor
 * to the end of the first node and highlights both nodes.
 */
package com.VelneTra.tapemeasurecalculator.calculator.equation.inspection

import com.VelneTra.tapemeasurecalculator.calculator.nodes.EquationNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.ValueNode

object MissingOperatorInspection : Inspection {

    override fun inspect(node: EquationNode): InspectionError? {
        val next = node.next
        if (node is ValueNode && next is ValueNode) {
            return InspectionError(
                "Missing Operator",
                NodeAndIndex(node, node.lastIndex),
                listOf(node, next)
            )
        }
        return null
    }
}
