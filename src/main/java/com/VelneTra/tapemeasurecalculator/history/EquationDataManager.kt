/*
 * Saves an equation's node list to the database as flat rows and rebuilds stored rows into linked
 * equations for the history screen. On save, a tape-measure node is split into one row per foot,
 * inch and fraction part, and every row carries the list index of the node it came from. On load,
 * rows are sorted by that index and turned back into nodes. Runs of foot, inch and fraction nodes
 * are then regrouped into tape-measure nodes, linked to their neighbours and wrapped in an
 * Equation. The database is the only state, shared between saveEquation and getEquations.
 */
package com.VelneTra.tapemeasurecalculator.history

import com.VelneTra.tapemeasurecalculator.calculator.InchPoweredValue
import com.VelneTra.tapemeasurecalculator.calculator.equation.Equation
import com.VelneTra.tapemeasurecalculator.calculator.nodes.EquationNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.EquationNodeType
import com.VelneTra.tapemeasurecalculator.calculator.nodes.FootDecimalNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.FootNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.FootPoweredNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.FractionNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.InchDecimalNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.InchNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.InchPoweredNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.LinkedNodeList
import com.VelneTra.tapemeasurecalculator.calculator.nodes.NumberNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.OperatorNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.OperatorType
import com.VelneTra.tapemeasurecalculator.calculator.nodes.TapeMeasureNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.ValueNode
import com.VelneTra.tapemeasurecalculator.database.CalculatorDatabase
import com.VelneTra.tapemeasurecalculator.database.dao.EquationWithNodes
import com.VelneTra.tapemeasurecalculator.database.entities.EquationEntity
import com.VelneTra.tapemeasurecalculator.database.entities.NodeEntity
import com.VelneTra.tapemeasurecalculator.settings.Sixteenth
import com.VelneTra.tapemeasurecalculator.settings.SixtyFourth
import com.VelneTra.tapemeasurecalculator.settings.ThirtySecond
import com.crashlytics.android.Crashlytics

class EquationDataManager(private val database: CalculatorDatabase) {

    /**
     * The id of the newly constructed EquationEntity is read for every node row before the entity
     * is inserted, so it must already be set when the object is created.
     */
    fun saveEquation(nodes: List<EquationNode>) {
        val nodeEntityList = ArrayList<NodeEntity>()
        val equationEntity = EquationEntity()

        // The index is the node's position in the given list, so up to four rows can share one
        // sortOrder. For example, [TapeMeasure(5', 3"), +, 2] gives foot(0), inch(0), operator(1)
        // and number(2).
        nodes.forEachIndexed { index, node ->
            when (node) {
                is TapeMeasureNode -> {
                    node.footNode?.let {nodeEntityList.add(getNodeEntity(equationEntity.id, it, index))}
                    node.inchNode?.let {nodeEntityList.add(getNodeEntity(equationEntity.id, it, index))}
                    node.fractionNode?.let {nodeEntityList.add(getNodeEntity(equationEntity.id, it, index))}
                    // An unfinished fraction is stored as a plain fraction row, so it is reloaded
                    // as a finished FractionNode.
                    node.incompleteFractionNode?.getFractionNode()?.let {nodeEntityList.add(getNodeEntity(equationEntity.id, it, index))}
                }
                else -> nodeEntityList.add(getNodeEntity(equationEntity.id, node, index))
            }
        }

        database.equationDao().insert(equationEntity)
        database.equationDao().insertAll(nodeEntityList)
        // Pruning runs only after both inserts.
        database.equationDao().deleteOldestEquations()
    }

    fun getEquations(): List<Equation> {
        return database.equationDao().getEquations().map { getEquation(it) }
    }

    private fun getEquation(equationWithNodes: EquationWithNodes): Equation {
        // Sorting uses only sortOrder, so parts that share an index keep the order the rows
        // arrived in. combineTapeMeasureNodes does not depend on that order.
        val equationNodes = equationWithNodes.nodes.sortedBy { it.sortOrder }.map { getEquationNode(it) }
        val combinedTapeMeasureNodes = combineTapeMeasureNodes(equationNodes)
        linkList(combinedTapeMeasureNodes)
        // An equation row with no usable nodes is reported to Crashlytics and replaced with an
        // empty Equation instead of failing the whole history load.
        return if (combinedTapeMeasureNodes.isEmpty()) {
            Crashlytics.logException(IllegalStateException("Loaded equation with no nodes: $equationWithNodes"))
            Equation()
        } else {
            // The first and last of the combined nodes become the head and tail of the list.
            // linkList has already joined the nodes in between.
            Equation(false, LinkedNodeList(combinedTapeMeasureNodes[0], combinedTapeMeasureNodes[combinedTapeMeasureNodes.size - 1]))
        }
    }

    /**
     * The FootPoweredNode, FractionNode and InchPoweredNode branches come before ValueNode, so a
     * node that also matches ValueNode keeps its power or precision. Any other value node stores
     * only its raw value and type. Unmatched node classes throw.
     */
    private fun getNodeEntity(equationId: String, equationNode: EquationNode, sortOrder: Int): NodeEntity {
        return when (equationNode) {
            is FootPoweredNode ->
                NodeEntity(equationId = equationId, value = equationNode.getRawValue(), power = equationNode.value.power, type = EquationNodeType.nodeToType(equationNode), sortOrder = sortOrder)
            is FractionNode ->
                NodeEntity(equationId = equationId, value = equationNode.getRawValue(), precision = equationNode.getFraction().denominator, type = EquationNodeType.nodeToType(equationNode), sortOrder = sortOrder)
            is InchPoweredNode ->
                NodeEntity(equationId = equationId, value = equationNode.getRawValue(), power = equationNode.value.power, type = EquationNodeType.nodeToType(equationNode), sortOrder = sortOrder)
            is ValueNode ->
                NodeEntity(equationId = equationId, value = equationNode.getRawValue(), type = EquationNodeType.nodeToType(equationNode), sortOrder = sortOrder)
            is OperatorNode ->
                NodeEntity(equationId = equationId, operatorType = equationNode.type.value, type = EquationNodeType.nodeToType(equationNode), sortOrder = sortOrder)
            else -> throw IllegalStateException("Node type unknown ${equationNode::class.java.simpleName}")
        }
    }

    /**
     * Any type not listed here is rebuilt as an operator from operatorType.
     */
    private fun getEquationNode(nodeEntity: NodeEntity): EquationNode {
        return when (nodeEntity.type) {
            // Foot and inch values are stored as decimals and truncated back to whole numbers, so
            // a stored 5.0 becomes 5.
            EquationNodeType.FOOT_NODE -> FootNode(nodeEntity.value.toInt())
            EquationNodeType.INCH_NODE -> InchNode(nodeEntity.value.toInt())
            EquationNodeType.FRACTION_NODE -> {
                // The stored precision is the fraction's denominator; any other value, including a
                // reduced or unset one, falls back to sixteenths.
                val fractionPrecision = when(nodeEntity.precision) {
                    32 -> ThirtySecond
                    64 -> SixtyFourth
                    else -> Sixteenth
                }
                FractionNode(nodeEntity.value, fractionPrecision)
            }
            // Both the inch and foot powered nodes rebuild their value from the stored value and
            // power through InchPoweredValue.
            EquationNodeType.INCH_POWERED_NODE -> InchPoweredNode(InchPoweredValue(nodeEntity.value, nodeEntity.power))
            EquationNodeType.FOOT_POWERED_NODE -> FootPoweredNode(InchPoweredValue(nodeEntity.value, nodeEntity.power))
            EquationNodeType.INCH_DECIMAL_NODE -> InchDecimalNode(nodeEntity.value)
            EquationNodeType.FOOT_DECIMAL_NODE -> FootDecimalNode(nodeEntity.value)
            EquationNodeType.NUMBER_NODE -> NumberNode(nodeEntity.value)
            else -> OperatorNode(OperatorType.fromValue(nodeEntity.operatorType))
        }
    }

    /**
     * Foot, inch and fraction nodes are held until a node of another kind arrives, and then they
     * are emitted as one tape-measure node ahead of it. For example, [Foot 5, Inch 3, +, Number 2]
     * becomes [TapeMeasure(5, 3, none), +, 2]. A second part of the same kind before the flush
     * replaces the first.
     */
    private fun combineTapeMeasureNodes(nodes: List<EquationNode>): List<EquationNode> {
        val returnNodes = ArrayList<EquationNode>()
        var footNode: FootNode? = null
        var inchNode: InchNode? = null
        var fractionNode: FractionNode? = null
        nodes.forEach {
            when(it) {
                is FootNode -> footNode = it
                is InchNode -> inchNode = it
                is FractionNode -> fractionNode = it
                else -> {
                    // The held parts are cleared only when a tape-measure node was built. When
                    // nothing was held there is nothing to clear.
                    buildTapeMeasureNode(footNode, inchNode, fractionNode)?.let {
                        returnNodes.add(it)
                        footNode = null
                        inchNode = null
                        fractionNode = null
                    }
                    returnNodes.add(it)
                }
            }
        }
        // Parts still held when the list ends, as in an equation ending in a measurement, are
        // flushed here.
        buildTapeMeasureNode(footNode, inchNode, fractionNode)?.let { returnNodes.add(it) }
        return returnNodes
    }

    /**
     * Each node gets previous and next links to its neighbours in list order. The first node's
     * previous and the last node's next are left as they were.
     */
    private fun linkList(nodes: List<EquationNode>) {
        nodes.forEachIndexed { index, equationNode ->
            if (index > 0) {
                equationNode.previous = nodes[index - 1]
            }
            if (index < nodes.size - 1) {
                equationNode.next = nodes[index + 1]
            }
        }
    }

    /**
     * Returns null when no part is held, so an operator or plain number never produces an empty
     * tape-measure node. A failure in the constructor is rethrown with the three parts named in
     * the message.
     */
    private fun buildTapeMeasureNode(footNode: FootNode?, inchNode: InchNode?, fractionNode: FractionNode?): TapeMeasureNode? {
        return if (footNode == null && inchNode == null && fractionNode == null) {
            null
        } else {
            try {
                TapeMeasureNode(footNode, inchNode, fractionNode)
            } catch (exception: Exception) {
                throw IllegalStateException("Nodes used to build TapeMeasureNode. FootNode: $footNode, InchNode: $inchNode, FractionNode: $fractionNode", exception)
            }
        }
    }
}
