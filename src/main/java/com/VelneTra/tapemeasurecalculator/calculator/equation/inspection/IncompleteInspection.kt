/*
 * Flags an operator node that lacks a value node on either side, and highlights only the operator.
 */
package com.VelneTra.tapemeasurecalculator.calculator.equation.inspection

import com.VelneTra.tapemeasurecalculator.calculator.nodes.EquationNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.OperatorNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.ValueNode

object IncompleteInspection : Inspection {

    override fun inspect(node: EquationNode): InspectionError? {
        if (node is OperatorNode) {
            val previous = node.previous
            val next = node.next
            // The left side is checked first, so an operator with neither neighbour reports index
            // 0. Index 1 is used only when the left side is present and the right side is missing.
            if (previous !is ValueNode) {
                return InspectionError("Incomplete equation", NodeAndIndex(node, 0), listOf(node))
            }
            if (next !is ValueNode) {
                return InspectionError("Incomplete equation", NodeAndIndex(node, 1), listOf(node))
            }
        }
        return null
    }
}
