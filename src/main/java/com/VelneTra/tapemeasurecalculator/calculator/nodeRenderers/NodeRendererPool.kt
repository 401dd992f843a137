/*
 * Maps an equation node to the renderer that draws it. It picks the renderer by the node's runtime
 * class and returns it typed for that same node type, so callers can pass the node straight to its
 * render method. A node whose class matches none of the branches makes the lookup throw.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodeRenderers

import com.VelneTra.tapemeasurecalculator.calculator.nodes.EquationNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.FootDecimalNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.FootNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.FootPoweredNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.FractionNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.InchDecimalNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.InchNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.InchPoweredNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.IncompleteFractionNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.NumberNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.OperatorNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.TapeMeasureNode

class NodeRendererPool {

    /**
     * The casts cannot be checked at runtime because T is erased, so correctness rests on each
     * branch pairing a node class with the renderer for that class.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T: EquationNode> getNodeRenderer(node: T): NodeRenderer<T> {
        val nodeRenderer: NodeRenderer<T>
        // Branches are tried top to bottom and the first matching is-check wins, so a node type
        // that extended another listed type would get whichever branch comes first.
        when (node) {
            is FootNode -> nodeRenderer = FootNodeRenderer as NodeRenderer<T>
            is FootDecimalNode -> nodeRenderer = FootDecimalNodeRenderer as NodeRenderer<T>
            is FootPoweredNode -> nodeRenderer = FootPoweredNodeRenderer as NodeRenderer<T>
            is FractionNode -> nodeRenderer = FractionNodeRenderer as NodeRenderer<T>
            is InchNode -> nodeRenderer = InchNodeRenderer as NodeRenderer<T>
            is InchDecimalNode -> nodeRenderer = InchDecimalNodeRenderer as NodeRenderer<T>
            is InchPoweredNode -> nodeRenderer = InchPoweredNodeRenderer as NodeRenderer<T>
            is IncompleteFractionNode -> nodeRenderer = IncompleteFractionNodeRenderer as NodeRenderer<T>
            is NumberNode -> nodeRenderer = NumberNodeRenderer as NodeRenderer<T>
            is OperatorNode -> nodeRenderer = OperatorNodeRenderer as NodeRenderer<T>
            is TapeMeasureNode -> nodeRenderer = TapeMeasureNodeRenderer as NodeRenderer<T>
            else -> {
                throw IllegalStateException("Node type not supported ${node::class.java.simpleName}")
            }
        }
        return nodeRenderer
    }
}
