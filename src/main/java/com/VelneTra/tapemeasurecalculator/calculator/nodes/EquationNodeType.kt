/*
 * Gives each node class a fixed integer code from 0 to 9, chosen by checking the node's runtime
 * type.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodes

object EquationNodeType {
    val FOOT_DECIMAL_NODE = 0
    val FOOT_NODE = 1
    val FOOT_POWERED_NODE = 2
    val FRACTION_NODE = 3
    val INCH_DECIMAL_NODE = 4
    val INCH_NODE = 5
    val INCH_POWERED_NODE = 6
    val INCOMPLETE_FRACTION_NODE = 7
    val NUMBER_NODE = 8
    val OPERATOR_NODE = 9

    fun nodeToType(equationNode: EquationNode): Int {
        // The first matching branch wins. Any node that matches none of the listed classes falls
        // through to OPERATOR_NODE.
        return when (equationNode) {
            is FootDecimalNode -> FOOT_DECIMAL_NODE
            is FootNode -> FOOT_NODE
            is FootPoweredNode -> FOOT_POWERED_NODE
            is FractionNode -> FRACTION_NODE
            is InchDecimalNode -> INCH_DECIMAL_NODE
            is InchNode -> INCH_NODE
            is InchPoweredNode -> INCH_POWERED_NODE
            is IncompleteFractionNode -> INCOMPLETE_FRACTION_NODE
            is NumberNode -> NUMBER_NODE
            else -> OPERATOR_NODE
        }
    }
}
