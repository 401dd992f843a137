/*
 * Keeps an equation as a doubly linked chain of EquationNode objects, using each node's previous
 * and next fields and holding only the two end nodes. Every edit rewires the neighbours' links
 * itself and moves firstNode or lastNode when the touched node sat at an end. Appending first
 * completes a trailing TapeMeasureNode and refuses to append when it cannot complete. Traversals
 * always walk from firstNode through next. copy builds a second chain from unlinked node copies.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodes

import com.VelneTra.tapemeasurecalculator.common.e

class LinkedNodeList(var firstNode: EquationNode? = null, var lastNode: EquationNode? = null) {
    fun addNode(equationNode: EquationNode) {
        // The list is left unchanged when the trailing tape measure node cannot complete; the call
        // only logs and returns.
        if (lastNode is TapeMeasureNode && (lastNode as TapeMeasureNode).canComplete().not()) {
            e("Unable to add node because the last node is a ChainNode and can not be completed")
            return
        }

        (lastNode as? TapeMeasureNode)?.complete()

        // When the list is empty, the node becomes both ends, and its own previous and next are
        // not touched.
        if (firstNode == null) {
            firstNode = equationNode
            lastNode = firstNode
        } else {
            equationNode.previous = lastNode
            equationNode.previous?.next = equationNode
            lastNode = equationNode
        }
    }

    /**
     * Index 0 places newNode before currentNode; any other index places it after, splitting
     * currentNode first when shouldSplit asks for it. For example, a NumberNode "1234" at index 2
     * becomes "12", then newNode, then a new "34". Returns false, with no links changed, when a
     * split is needed but currentNode is not a ValueNode or splitAt returns null.
     */
    fun insertNode(newNode: EquationNode, currentNode: EquationNode, index: Int): Boolean {
        if (index == 0) {
            if (currentNode == firstNode) {
                firstNode = newNode
            }

            newNode.next = currentNode
            newNode.previous = currentNode.previous
            currentNode.previous?.next = newNode
            currentNode.previous = newNode

        } else {
            if (currentNode.shouldSplit(index)) {
                if (currentNode is ValueNode) {
                    val split = currentNode.splitAt(index) ?: return false

                    // The split part takes currentNode's old next before currentNode.next is
                    // overwritten, so the rest of the chain stays attached.
                    split.previous = newNode
                    split.next = currentNode.next
                    currentNode.next?.previous = split
                    currentNode.next = newNode
                    newNode.previous = currentNode
                    newNode.next = split

                    // The split tail now ends the list, not currentNode.
                    if (currentNode == lastNode) {
                        lastNode = split
                    }
                } else {
                    return false
                }

            } else {
                if (currentNode == lastNode) {
                    lastNode = newNode
                }

                newNode.previous = currentNode
                newNode.next = currentNode.next
                currentNode.next?.previous = newNode
                currentNode.next = newNode
            }

        }
        return true
    }

    fun isLastNode(node: EquationNode?): Boolean {
        return when {
            node == null -> false
            // a number followed by a fraction is checked together with that fraction
            node is NumberNode && node.next is FractionNode -> node.next == lastNode
            else -> node == lastNode
        }
    }

    /**
     * Does nothing on an empty list. Removing the only node leaves lastNode null, so firstNode is
     * cleared as well. The removed node keeps its own previous link.
     */
    fun removeLastNode() {
        lastNode?.let {
            it.previous?.next = null
            lastNode = it.previous
        }

        if (lastNode == null) {
            firstNode = null
        }
    }

    /**
     * The removed node's own links still point at its former neighbours.
     */
    fun removeNode(node: EquationNode) {
        if (firstNode == node) {
            firstNode = node.next
        }

        if (lastNode == node) {
            lastNode = node.previous
        }

        node.previous?.next = node.next
        node.next?.previous = node.previous
    }

    /**
     * newNode takes oldNode's place and neighbours; oldNode keeps its stale links.
     */
    fun replaceNode(newNode: EquationNode, oldNode: EquationNode) {
        newNode.previous = oldNode.previous
        newNode.next = oldNode.next
        oldNode.previous?.next = newNode
        oldNode.next?.previous = newNode

        if (oldNode == firstNode) {
            firstNode = newNode
        }

        if (oldNode == lastNode) {
            lastNode = newNode
        }
    }

    /**
     * Only the outer links are set: leftNode takes oldNode's previous and rightNode its next.
     * Whatever chain already joins leftNode to rightNode is kept as it is.
     */
    fun replaceNodeWithNodes(leftNode: EquationNode, rightNode: EquationNode, oldNode: EquationNode) {
        leftNode.previous = oldNode.previous
        rightNode.next = oldNode.next
        oldNode.previous?.next = leftNode
        oldNode.next?.previous = rightNode

        if (oldNode == firstNode) {
            firstNode = leftNode
        }

        if (oldNode == lastNode) {
            lastNode = rightNode
        }
    }

    /**
     * Collapses the run from `from` to `to` into the single newNode. The end pointers move to
     * newNode when the run touched either end. Nodes inside the run keep their links.
     */
    fun insertNode(newNode: EquationNode, from: EquationNode?, to: EquationNode?) {
        newNode.previous = from?.previous
        newNode.next = to?.next
        from?.previous?.next = newNode
        to?.next?.previous = newNode

        if (from == firstNode) {
            firstNode = newNode
        }

        if (to == lastNode) {
            lastNode = newNode
        }
    }

    /**
     * Only the end pointers are dropped; the nodes stay linked to each other.
     */
    fun clear() {
        firstNode = null
        lastNode = null
    }

    /**
     * node's existing links are not cleared, so walks from it still follow node.next.
     */
    fun reset(node: EquationNode) {
        firstNode = node
        lastNode = node
    }

    fun size(): Int {
        var count = 0
        var current = firstNode
        while (current != null) {
            current = current.next
            count++
        }
        return count
    }

    fun toList(): List<EquationNode> {
        val list = mutableListOf<EquationNode>()
        var current = firstNode
        while (current != null) {
            list.add(current)
            current = current.next
        }
        return list
    }

    /**
     * The copies are linked only to each other, so the original chain is left unchanged. An empty
     * list gives a copy with both ends null.
     */
    fun copy(): LinkedNodeList {
        val newList = mutableListOf<EquationNode>()

        var current = firstNode
        while (current != null) {
            newList.add(current.unlinkedCopy())
            current = current.next
        }

        linkNodes(newList)

        return LinkedNodeList(newList.firstOrNull(), newList.lastOrNull())
    }

    /**
     * For three nodes, the first gets only next, the middle gets both links, and the last gets
     * only previous.
     */
    private fun linkNodes(nodes: List<EquationNode>) {
        for ((i, node) in nodes.withIndex()) {
            if (i > 0) {
                node.previous = nodes[i - 1]
            }
            if (i < nodes.size - 1) {
                node.next = nodes[i + 1]
            }
        }
    }

    fun forEachNode(block: (EquationNode) -> Unit) {
        var node = firstNode
        while (node != null) {
            block.invoke(node)
            node = node.next
        }
    }

    /**
     * The index counts from 0 at firstNode.
     */
    fun forEachIndexNode(block: (Int, EquationNode) -> Unit) {
        var i = 0
        var node = firstNode
        while (node != null) {
            block.invoke(i, node)
            i++
            node = node.next
        }
    }
}
