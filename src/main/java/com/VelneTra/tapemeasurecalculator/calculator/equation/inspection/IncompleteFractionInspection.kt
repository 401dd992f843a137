/*
 * Reports a tape measure node whose incomplete fraction part cannot yet be completed. The cursor
 * is pointed at the fraction's blocking index inside the node, and only the fraction is
 * highlighted.
 */
package com.VelneTra.tapemeasurecalculator.calculator.equation.inspection

import com.VelneTra.tapemeasurecalculator.calculator.nodes.EquationNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.TapeMeasureNode

object IncompleteFractionInspection : Inspection  {

    override fun inspect(node: EquationNode): InspectionError? {
        // Any node that is not a TapeMeasureNode, or one with no incomplete fraction, passes
        // straight away.
        val incompleteFraction = when(node) {
            is TapeMeasureNode -> node.incompleteFractionNode ?: return null
            else -> return null
        }
        if (!incompleteFraction.canComplete()) {
            return InspectionError(
                "Incomplete Fraction",
                NodeAndIndex(node, incompleteFraction.blockingIndex()),
                listOf(incompleteFraction)
            )
        }
        return null
    }
}
