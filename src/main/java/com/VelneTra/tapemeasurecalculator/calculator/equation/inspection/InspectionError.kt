/*
 * Holds a failed check's message, an optional cursor target and the nodes to highlight.
 */
package com.VelneTra.tapemeasurecalculator.calculator.equation.inspection

import com.VelneTra.tapemeasurecalculator.calculator.nodes.EquationNode

class InspectionError(
    val message: String,
    val errorNodeIndex: NodeAndIndex?,
    val nodes: List<EquationNode>?
)
