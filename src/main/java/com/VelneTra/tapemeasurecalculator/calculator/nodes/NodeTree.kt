/*
 * Records solving steps as branches in order and can undo them. Each SolvedBranch's child node is
 * swapped back for its parent operands, and the nodes involved in errors are highlighted.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodes

class NodeTree {
    private val branches: MutableList<NodeBranch> = mutableListOf()

    fun addBranch(nodeBranch: NodeBranch) {
        branches.add(nodeBranch)
    }

    fun revertLinkedNodeListToOriginalState() {
        val nodesToHighlight = mutableListOf<EquationNode>()
        // Reverses the list in place, so undo runs newest first; a second call would flip the
        // order back.
        branches.reverse()
        branches.forEach { nodeBranch ->
            if (nodeBranch is SolvedBranch) {
                // Parents are highlighted only when their result is already marked. For Times this
                // adds the left operand, the operator and the right operand. Otherwise only the
                // right operand is added.
                if (nodesToHighlight.contains(nodeBranch.childNode)) {
                    if (nodeBranch.parentOperator.type is OperatorType.Times) {
                        nodesToHighlight.add(nodeBranch.parentLeft)
                        nodesToHighlight.add(nodeBranch.parentOperator)
                    }
                    nodesToHighlight.add(nodeBranch.parentRight)
                }
                nodeBranch.linkedNodeList.replaceNodeWithNodes(nodeBranch.parentLeft, nodeBranch.parentRight, nodeBranch.childNode)
            } else if (nodeBranch is ErrorBranch) {
                nodeBranch.errorNodes?.let { nodesToHighlight.addAll(it) }
            }
        }
        // Highlighting happens after every branch has been reverted.
        nodesToHighlight.forEach { it.highlight() }
    }
}
