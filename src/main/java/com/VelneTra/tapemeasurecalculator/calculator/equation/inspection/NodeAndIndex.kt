/*
 * Pairs a node with an index inside it, used as a cursor target.
 */
package com.VelneTra.tapemeasurecalculator.calculator.equation.inspection

import com.VelneTra.tapemeasurecalculator.calculator.nodes.EquationNode

class NodeAndIndex(
    val node: EquationNode,
    val index: Int
)
