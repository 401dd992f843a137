/*
 * Runs each listed inspection in order against one node and stops at the first one that reports a
 * problem. Before returning it, the cursor moves to the error position, the error's nodes are
 * highlighted, and the first of them is asked to display.
 */
package com.VelneTra.tapemeasurecalculator.calculator.equation.inspection

import com.VelneTra.tapemeasurecalculator.calculator.EquationCursor
import com.VelneTra.tapemeasurecalculator.calculator.nodes.EquationNode

object EquationInspector {

    private val nodeInspections = mutableListOf<Inspection>(
        MissingOperatorInspection,
        IncompleteFractionInspection
    )

    /**
     * Returns null only when every inspection in nodeInspections passes, and the list order
     * decides which error wins.
     */
    fun inspectValueNode(node: EquationNode, cursor: EquationCursor): InspectionError? {
        nodeInspections.forEach { inspection ->
            inspection.inspect(node)?.let { error ->
                error.errorNodeIndex?.let { cursor.placeAtIndexOf(it.index, it.node) }
                error.nodes?.forEach { it.highlight() }
                error.nodes?.firstOrNull()?.requestDisplay()
                return error
            }
        }
        return null
    }
}
