/*
 * Checks whether an operator's two neighbouring values can be combined by that operator's type,
 * using isCompatible on the left value. When they cannot, it reports the operator and both
 * operands.
 */
package com.VelneTra.tapemeasurecalculator.calculator.equation.inspection

import com.VelneTra.tapemeasurecalculator.calculator.InchValue
import com.VelneTra.tapemeasurecalculator.calculator.nodes.EquationNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.OperatorNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.ValueNode

object IncompatibleTypeInspection : Inspection {

    override fun inspect(node: EquationNode): InspectionError? {
        if (node is OperatorNode) {
            val previous = node.previous
            val next = node.next
            if (previous is ValueNode && next is ValueNode) {

                val valA = previous.value
                val valB = next.value

                if (!valA.isCompatible(
                        valB,
                        node.type
                    )
                ) {

                    // The cursor goes to the end of whichever side is not an InchValue. For
                    // example, an inch value on the left and a non-inch value on the right puts it
                    // at next.lastIndex. When both sides are inches, or neither is, no cursor
                    // target is given.
                    val errorAt: NodeAndIndex? = when {
                        valA is InchValue && valB !is InchValue -> NodeAndIndex(next, next.lastIndex)
                        valB is InchValue && valA !is InchValue -> NodeAndIndex(previous, previous.lastIndex)
                        else -> null
                    }

                    return InspectionError("Incompatible Types", errorAt, listOf(node, previous, next))
                }
            }
        }
        return null
    }
}
