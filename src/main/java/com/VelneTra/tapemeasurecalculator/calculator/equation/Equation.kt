/*
 * Holds a calculator expression as a linked list of nodes plus an editing cursor, and turns key
 * input (digits, decimal point, operators, fraction and unit toggles, delete, clear) into node
 * insertions, replacements and removals. Each edit acts on whichever node the cursor sits on and
 * then notifies every registered EquationListener through equationUpdated. Solving walks the list
 * for multiplication and division first when standard order is enabled, then for all remaining
 * operators. Each pass collapses an operand, operator, operand triple into one result node and
 * records the step in a NodeTree, so a failed solve can roll the list back. On success the single
 * remaining node is reformatted to the preferred answer format and listeners get equationSolved;
 * on failure they get equationError with the offending node.
 */
package com.VelneTra.tapemeasurecalculator.calculator.equation

import com.VelneTra.tapemeasurecalculator.App
import com.VelneTra.tapemeasurecalculator.calculator.EquationCursor
import com.VelneTra.tapemeasurecalculator.calculator.InchPoweredValue
import com.VelneTra.tapemeasurecalculator.calculator.InchValue
import com.VelneTra.tapemeasurecalculator.calculator.equation.inspection.EquationInspector
import com.VelneTra.tapemeasurecalculator.calculator.equation.inspection.IncompatibleTypeInspection
import com.VelneTra.tapemeasurecalculator.calculator.equation.inspection.IncompleteInspection
import com.VelneTra.tapemeasurecalculator.calculator.nodes.EquationNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.ErrorBranch
import com.VelneTra.tapemeasurecalculator.calculator.nodes.FootDecimalNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.FootPoweredNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.InchDecimalNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.InchNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.InchPoweredNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.InchValueDecimalNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.IncompleteFractionNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.LinkedNodeList
import com.VelneTra.tapemeasurecalculator.calculator.nodes.NodeTree
import com.VelneTra.tapemeasurecalculator.calculator.nodes.NumberNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.OperatorNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.OperatorType
import com.VelneTra.tapemeasurecalculator.calculator.nodes.RemoveNumberResponse
import com.VelneTra.tapemeasurecalculator.calculator.nodes.SolvedBranch
import com.VelneTra.tapemeasurecalculator.calculator.nodes.TapeMeasureNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.ValueNode
import com.VelneTra.tapemeasurecalculator.calculator.utils.InspectionException
import com.VelneTra.tapemeasurecalculator.calculator.utils.SolveEquationException
import com.VelneTra.tapemeasurecalculator.common.Prefs
import com.VelneTra.tapemeasurecalculator.logEquationSolved
import com.VelneTra.tapemeasurecalculator.settings.DecimalFormat
import com.VelneTra.tapemeasurecalculator.settings.Feet
import com.VelneTra.tapemeasurecalculator.settings.FractionPrecision
import com.VelneTra.tapemeasurecalculator.settings.Inch

/**
 * The list passed in is stored as given, so two Equation instances built from the same
 * LinkedNodeList edit the same nodes.
 */
class Equation(
    val isMutable: Boolean = true,
    linkedNodeList: LinkedNodeList = LinkedNodeList(),
) {

    /**
     * Every edit mutates this list in place; outside code can read it but cannot assign a new one.
     */
    var linkedNodeList = linkedNodeList
        private set

    val equationListeners = mutableListOf<EquationListener>()

    /**
     * Every edit method reads cursor.node to choose its branch, and cursor.index to decide where
     * inside or beside that node the change lands.
     */
    val cursor = EquationCursor(App.instance)

    /**
     * Set to true only by a successful solve. Digit, decimal, operator, delete and clear input
     * reset it; the fraction, unit and precision methods leave it unchanged.
     */
    var isAnswered = false
        private set

    init {
        // Starting at the end of the last node lets typing continue after a pre-built list, such
        // as a restored history entry.
        cursor.placeAtEndOf(this.linkedNodeList.lastNode)
    }

    override fun toString(): String {
        // Concatenates each node's own text in list order; an empty list is shown as "0" rather
        // than an empty string.
        var result = ""
        var currentNode = linkedNodeList.firstNode
        while (currentNode != null) {
            result += currentNode.toString()
            currentNode = currentNode.next
        }
        if (result.isEmpty()) {
            result = "0"
        }
        return result
    }

    /**
     * The new Equation receives this same list object, so its edits also change what this instance
     * holds.
     */
    fun toMutableEquation() = Equation(true, linkedNodeList)

    fun addNumber(number: Int) {
        clearInspectionErrors()
        isAnswered = false
        val currentNode = cursor.node
        // Only three cursor states are handled: a value node takes the digit itself at the cursor
        // position, an operator gets a new NumberNode inserted after it, and no node (empty
        // equation) starts the list. Any other node type adds nothing, but listeners are still
        // notified.
        when {
            currentNode is ValueNode -> {
                currentNode.addNumber(number, cursor)
            }
            currentNode is OperatorNode -> {
                // cursor node is operator node so create new number node and
                // insert it at the cursor position
                val numberNode = NumberNode(number)
                val nodeAdded = linkedNodeList.insertNode(
                    newNode = numberNode,
                    currentNode = currentNode,
                    index = cursor.index,
                )
                // insertNode reports whether it inserted anything; the cursor moves only on
                // success, otherwise it stays on the operator.
                if (nodeAdded) {
                    cursor.placeAtEndOf(numberNode)
                }
            }
            currentNode == null -> {
                val numberNode = NumberNode(number)
                linkedNodeList.addNode(numberNode)
                cursor.placeAtEndOf(numberNode)
            }
        }
        equationUpdated()
    }

    fun addDecimal() {
        clearInspectionErrors()
        isAnswered = false
        val currentNode = cursor.node
        // A NumberNode places the point itself. After an operator, or in an empty equation, a new
        // "0." node is appended to the end of the list, so "12+" becomes "12+0.". Other value node
        // types are left unchanged.
        when {
            currentNode is NumberNode -> {
                currentNode.addDecimal(cursor)
            }
            currentNode is OperatorNode || currentNode == null -> {
                val numberNode = NumberNode(value = "0.")
                linkedNodeList.addNode(numberNode)
                cursor.placeAtEndOf(numberNode)
            }
        }
        equationUpdated()
    }

    fun addOperator(operatorNode: OperatorNode) {
        clearInspectionErrors()
        isAnswered = false

        val currentNode = cursor.node
        // Operators may follow only a finished value or replace another operator. With an empty
        // equation nothing is added, so an expression cannot start with an operator.
        when {
            currentNode is NumberNode || currentNode is InchDecimalNode || currentNode is FootDecimalNode ||
                currentNode is InchPoweredNode || currentNode is FootPoweredNode -> {
                val nodeAdded = linkedNodeList.insertNode(
                    newNode = operatorNode,
                    currentNode = currentNode,
                    index = cursor.index,
                )
                if (nodeAdded) {
                    cursor.placeAtEndOf(operatorNode)
                }
            }
            currentNode is TapeMeasureNode -> {
                // A tape measure entry must be completable before an operator can follow it. If
                // canComplete is false, the key press is ignored apart from the listener
                // notification.
                if (currentNode.canComplete()) {
                    currentNode.complete()
                    val nodeAdded = linkedNodeList.insertNode(
                        newNode = operatorNode,
                        currentNode = currentNode,
                        index = currentNode.getRawIndex(cursor.index),
                    )
                    if (nodeAdded) {
                        cursor.placeAtEndOf(operatorNode)
                    }
                }
            }
            currentNode is OperatorNode -> {
                // Pressing an operator right after another one swaps it, so "5+" followed by times
                // gives "5×" instead of two operators in a row.
                linkedNodeList.replaceNode(newNode = operatorNode, oldNode = currentNode)
                cursor.placeAtEndOf(operatorNode)
            }
        }
        equationUpdated()
    }

    fun delete() {
        val currentNode = cursor.node
        // With no node under the cursor there is nothing to delete, but highlighting is still
        // cleared.
        if (currentNode != null) {
            deleteNumber(currentNode)
        }
        clearInspectionErrors()
    }

    private fun deleteNumber(equationNode: EquationNode) {
        isAnswered = false
        when (equationNode) {
            is ValueNode -> {
                // The node removes a character itself and tells the caller what else to do.
                // DeleteNode means it is now empty and must leave the list. RemoveFromPreviousNode
                // means the deletion continues in the node before it. Any other response needs no
                // list change.
                when (equationNode.removeNumber(cursor)) {
                    RemoveNumberResponse.DeleteNode -> {
                        linkedNodeList.removeNode(equationNode)
                        // The removed node's previous link is read after removeNode; if it is
                        // null, the cursor goes to the start of the following node instead.
                        val previousNode = equationNode.previous
                        if (previousNode != null) {
                            cursor.placeAtEndOf(previousNode)
                        } else {
                            cursor.placeAtStartOf(equationNode.next)
                        }
                    }
                    RemoveNumberResponse.RemoveFromPreviousNode -> {
                        val previousNode = equationNode.previous
                        if (previousNode != null) {
                            // Recursion runs listener notification once per level, so a delete
                            // passed back to the previous node triggers equationUpdated twice. If
                            // there is no previous node, nothing is removed.
                            deleteNumber(previousNode)
                        }
                    }
                    else -> {}
                }
            }
            is OperatorNode -> {
                linkedNodeList.removeNode(equationNode)
                val previousNode = equationNode.previous
                if (previousNode != null) {
                    cursor.placeAtEndOf(previousNode)
                } else {
                    cursor.placeAtStartOf(equationNode.next)
                }
            }
            else -> {
                // Only ValueNode and OperatorNode can be deleted; any other node type under the
                // cursor is treated as an invalid state.
                throw IllegalStateException(
                    "Node type is not supported ${equationNode::class.java.simpleName}",
                )
            }
        }
        equationUpdated()
    }

    /**
     * Highlighting needs no clearing here because every node is dropped from the list.
     */
    fun clear() {
        isAnswered = false
        linkedNodeList.clear()
        cursor.clear()
        equationUpdated()
    }

    fun solve(saveInHistory: Boolean = true) {
        // An empty or single-node equation has nothing to solve; it returns without notifying
        // listeners.
        if (linkedNodeList.size() <= 1) {
            return
        }
        val nodeTree = NodeTree()
        // The copy keeps the equation as typed, because solveEquation collapses linkedNodeList in
        // place. History and equationSolved receive this copy, not the answer.
        val linkedNodeListCopy = linkedNodeList.copy()
        if (saveInHistory) {
            // Logging happens before solving, so an attempt that later fails is still logged when
            // saveInHistory is true.
            logEquationSolved(linkedNodeListCopy)
        }
        try {
            if (Prefs.useStandardOrderOfOperation) {
                // The first pass reduces only times and divide, and the second reduces everything
                // left. For example, "2+3×4" becomes "2+12" and then 14. Without standard order,
                // operators are applied as met from left to right, giving 20.
                solveEquation(linkedNodeList, true, nodeTree)
            }
            solveEquation(linkedNodeList, false, nodeTree)
            isAnswered = true
            updateAnswerDisplay()
            linkedNodeList.lastNode?.let {
                cursor.placeAtEndOf(it)
            }
            equationListeners.forEach { it.equationSolved(saveInHistory, linkedNodeListCopy) }
        } catch (exception: SolveEquationException) {
            // NodeTree holds every branch added so far, so reverting puts back the nodes that
            // earlier steps had already collapsed. isAnswered stays false and the answer display
            // is not updated.
            nodeTree.revertLinkedNodeListToOriginalState()
            when (exception) {
                is InspectionException -> {
                    equationListeners.forEach { listener ->
                        listener.equationError(
                            node = exception.error.nodes?.firstOrNull(),
                            message = exception.error.message,
                        )
                    }
                }
                else -> {
                    // Only SolveEquationException subclasses are caught here; any other exception
                    // propagates out of solve without a revert.
                    equationListeners.forEach {
                        it.equationError(
                            node = null,
                            message = exception.message.orEmpty(),
                        )
                    }
                }
            }
            equationUpdated()
        }
    }

    /**
     * One left-to-right pass over nodes. Every operator is checked for completeness in every pass,
     * but only the operators this pass handles are reduced. Every non-operator node is run through
     * EquationInspector. Each failure first records an ErrorBranch in nodeTree and then throws
     * InspectionException.
     */
    private fun solveEquation(
        nodes: LinkedNodeList,
        useOrderOfOperations: Boolean,
        nodeTree: NodeTree,
    ) {
        var currentNode = nodes.firstNode
        while (currentNode != null) {
            when (currentNode) {
                is OperatorNode -> {
                    val incompleteInspection =
                        IncompleteInspection.inspect(currentNode)
                    if (incompleteInspection != null) {
                        nodeTree.addBranch(
                            ErrorBranch(
                                errorNodes = incompleteInspection.nodes,
                            ),
                        )
                        throw InspectionException(incompleteInspection)
                    }
                    // In the ordered pass, plus and minus are skipped so they are reduced only in
                    // the second pass, after all products and quotients.
                    if (!useOrderOfOperations ||
                        currentNode.type == OperatorType.Times ||
                        currentNode.type == OperatorType.Divide
                    ) {
                        val nextNode = currentNode.next
                        // An operator with no node on one side is not reduced in this block.
                        if (nextNode != null) {
                            val previousNode = currentNode.previous
                            if (previousNode != null) {
                                val incompatibleTypeInspection =
                                    IncompatibleTypeInspection.inspect(currentNode)
                                if (incompatibleTypeInspection != null) {
                                    nodeTree.addBranch(
                                        ErrorBranch(
                                            errorNodes = incompatibleTypeInspection.nodes,
                                        ),
                                    )
                                    throw InspectionException(incompatibleTypeInspection)
                                }
                                (previousNode as? TapeMeasureNode)?.complete()
                                (nextNode as? TapeMeasureNode)?.complete()
                                if (previousNode is ValueNode && nextNode is ValueNode) {
                                    val newValue =
                                        currentNode.solve(operand1 = previousNode, operand2 = nextNode)
                                    val newNode =
                                        when (newValue) {
                                            is InchValue -> TapeMeasureNode(
                                                value = newValue,
                                                valueType = Prefs.valueType,
                                            )
                                            is InchPoweredValue -> InchPoweredNode(value = newValue)
                                            else -> {
                                                NumberNode(value = newValue.value)
                                            }
                                        }
                                    nodeTree.addBranch(
                                        SolvedBranch(
                                            resultNode = newNode,
                                            left = previousNode,
                                            operator = currentNode,
                                            right = nextNode,
                                            prevLinkedNodeList = linkedNodeList,
                                        ),
                                    )
                                    // Replaces the whole range from previousNode to nextNode with
                                    // the single result node, so "3×4" collapses to one "12" node.
                                    nodes.insertNode(
                                        newNode = newNode,
                                        nodeToReplace = previousNode,
                                        replacementEnd = nextNode,
                                    )
                                } else {
                                    // Not an InspectionException, so solve reports this with a
                                    // null node and this message.
                                    throw SolveEquationException("Unable to solve equation because OperatorNode does not have a next and or previous ValueNode")
                                }
                            }
                        }
                    }
                }
                else -> {
                    val inspectionError = EquationInspector.inspectValueNode(
                        node = currentNode,
                        cursor = cursor,
                    )
                    if (inspectionError != null) {
                        nodeTree.addBranch(
                            ErrorBranch(
                                errorNodes = inspectionError.nodes,
                            ),
                        )
                        throw InspectionException(inspectionError)
                    }
                }
            }

            currentNode = currentNode.next
        }
    }


    /**
     * Toggles fraction entry on the cursor node. Decimal inch values become tape measure nodes
     * first and then cycle. A whole number becomes a tape measure node with that many inches and a
     * pending fraction, so "5" becomes 5 inches plus an incomplete fraction. A number that already
     * has a decimal point is left unchanged.
     */
    fun cycleFractionState() {
        clearInspectionErrors()
        val currentNode = cursor.node
        when {
            currentNode is InchValueDecimalNode -> {
                val tapeMeasureNode = currentNode.toTapeMeasureNode()
                linkedNodeList.replaceNode(
                    newNode = tapeMeasureNode,
                    oldNode = currentNode,
                )
                cursor.placeAtEndOf(tapeMeasureNode)
                tapeMeasureNode.cycleFractionState(
                    cursor = cursor,
                )
            }
            currentNode is NumberNode -> {
                if (!currentNode.hasDecimal()) {
                    // value.value.toInt() keeps only the whole part. This branch runs only when
                    // there is no decimal point, so nothing is lost.
                    val tapeMeasureNode = TapeMeasureNode(
                        inchNode = InchNode(
                            value = currentNode.value.value.toInt(),
                        ),
                        fractionNode = IncompleteFractionNode(),
                    )
                    cursor.placeAtEndOf(tapeMeasureNode)
                    linkedNodeList.replaceNode(
                        newNode = tapeMeasureNode,
                        oldNode = currentNode,
                    )
                }
            }
            // After an operator, or in an empty equation, a fraction-only tape measure node is
            // appended to the end of the list.
            currentNode is OperatorNode -> {
                val tapeMeasureNode = TapeMeasureNode(
                    fractionNode = IncompleteFractionNode(),
                )
                cursor.placeAtEndOf(tapeMeasureNode)
                linkedNodeList.addNode(tapeMeasureNode)
            }
            currentNode is TapeMeasureNode -> {
                currentNode.cycleFractionState(
                    cursor = cursor,
                )
            }
            currentNode == null -> {
                val tapeMeasureNode = TapeMeasureNode(
                    fractionNode = IncompleteFractionNode(),
                )
                cursor.placeAtEndOf(tapeMeasureNode)
                linkedNodeList.addNode(tapeMeasureNode)
            }
        }
        equationUpdated()
    }

    /**
     * Relabels the cursor value as feet. A whole number becomes a tape measure value in feet ("3"
     * becomes 3 feet), a decimal becomes a FootDecimalNode, and an InchDecimalNode becomes a
     * FootDecimalNode with the same raw number. A tape measure node converts itself; other nodes
     * are left unchanged.
     */
    fun convertCurrentNodeToFoot() {
        clearInspectionErrors()
        val currentNode = cursor.node
        when {
            currentNode is NumberNode -> {
                // A zero number is ignored, and the return also skips clearInspectionErrors'
                // companion notification, equationUpdated.
                if (currentNode.rawValue == 0.0) {
                    return
                }
                val newNode = if (currentNode.hasDecimal()) {
                    FootDecimalNode(
                        value = currentNode.rawValue,
                    )
                } else {
                    TapeMeasureNode(
                        value = currentNode.rawValue,
                        valueType = Feet,
                    )
                }
                linkedNodeList.replaceNode(
                    newNode = newNode,
                    oldNode = currentNode,
                )
                cursor.placeAtEndOf(newNode)
            }
            currentNode is InchDecimalNode -> {
                val newNode = FootDecimalNode(
                    value = currentNode.rawValue,
                )
                linkedNodeList.replaceNode(
                    newNode = newNode,
                    oldNode = currentNode,
                )
                cursor.placeAtEndOf(newNode)
            }
            currentNode is TapeMeasureNode -> {
                currentNode.convertCurrentNodeToFoot(
                    cursor = cursor,
                )
            }
        }
        equationUpdated()
    }

    /**
     * Mirrors convertCurrentNodeToFoot in the inch direction. A whole number becomes a tape
     * measure value in inches, a decimal or FootDecimalNode becomes an InchDecimalNode with the
     * same raw number, a tape measure node converts itself, and a zero number returns without
     * notifying.
     */
    fun convertCurrentNodeToInch() {
        clearInspectionErrors()
        val currentNode = cursor.node
        when {
            currentNode is NumberNode -> {
                if (currentNode.rawValue == 0.0) {
                    return
                }
                val newNode = if (currentNode.hasDecimal()) {
                    InchDecimalNode(
                        value = currentNode.rawValue,
                    )
                } else {
                    TapeMeasureNode(
                        value = currentNode.rawValue,
                        valueType = Inch,
                    )
                }
                linkedNodeList.replaceNode(
                    newNode = newNode,
                    oldNode = currentNode,
                )
                cursor.placeAtEndOf(newNode)
            }
            currentNode is FootDecimalNode -> {
                val newNode = InchDecimalNode(
                    value = currentNode.rawValue,
                )
                linkedNodeList.replaceNode(
                    newNode = newNode,
                    oldNode = currentNode,
                )
                cursor.placeAtEndOf(newNode)
            }
            currentNode is TapeMeasureNode -> {
                currentNode.convertCurrentNodeToInch(
                    cursor = cursor,
                )
            }
        }
        equationUpdated()
    }

    private fun equationUpdated() {
        // Listeners are called in the order they were added to equationListeners.
        equationListeners.forEach { it.equationUpdated() }
    }

    /**
     * Only a single-node equation, such as a displayed answer, reacts to precision changes; a
     * multi-node equation is ignored and no notification is sent. A single node that is not a
     * TapeMeasureNode still triggers equationUpdated.
     */
    fun precisionChanged(precision: FractionPrecision) {
        when (linkedNodeList.size()) {
            1 -> {
                (linkedNodeList.firstNode as? TapeMeasureNode)?.let {
                    it.precisionChanged(
                        cursor = cursor,
                        precision = precision,
                    )
                }
                equationUpdated()
            }
        }
    }

    /**
     * Reformats a single-node answer to the user's preferences; a longer list is left as is and
     * not notified. The lone node must be a ValueNode, otherwise the cast throws.
     */
    fun updateAnswerDisplay() {
        when (linkedNodeList.size()) {
            1 -> {
                val lastNode = linkedNodeList.lastNode
                (lastNode as? TapeMeasureNode)?.complete()
                val lastNodeValue = (lastNode as ValueNode).value
                when (lastNodeValue) {
                    is InchValue -> {
                        // With decimal answer format, the length becomes a decimal node in feet
                        // (through toFeet) or in inches, depending on the preferred unit. reset
                        // then replaces the whole list with that node.
                        if (Prefs.answerFormat == DecimalFormat) {
                            val newNode = if (Prefs.valueType == Feet) {
                                FootDecimalNode(
                                    value = lastNodeValue.toFeet(),
                                )
                            } else {
                                InchDecimalNode(
                                    value = lastNodeValue.value,
                                )
                            }
                            linkedNodeList.reset(newNode = newNode)
                            cursor.placeAtEndOf(newNode)
                        } else {
                            // In tape measure format, an existing TapeMeasureNode converts itself
                            // in place, while any other value node is rebuilt as a TapeMeasureNode
                            // in the preferred unit.
                            when (lastNode) {
                                is TapeMeasureNode -> {
                                    if (Prefs.valueType == Inch) {
                                        lastNode.convertToInchesOnly(
                                            cursor = cursor,
                                        )
                                    } else {
                                        lastNode.convertToFeetAndInches(
                                            cursor = cursor,
                                        )
                                    }
                                }
                                else -> {
                                    val newNode = TapeMeasureNode(
                                        value = lastNodeValue,
                                        valueType = Prefs.valueType,
                                    )
                                    linkedNodeList.reset(
                                        newNode = newNode,
                                    )
                                    cursor.placeAtEndOf(newNode)
                                }
                            }
                        }
                    }
                    is InchPoweredValue -> {
                        // Squared values always become a powered node in the preferred unit,
                        // whatever the answer format. Other value kinds, such as plain numbers,
                        // keep their node, but listeners are still notified.
                        val newNode = if (Prefs.valueType == Feet) {
                            FootPoweredNode(
                                value = lastNodeValue,
                            )
                        } else {
                            InchPoweredNode(
                                value = lastNodeValue,
                            )
                        }
                        linkedNodeList.reset(
                            newNode = newNode,
                        )
                        cursor.placeAtEndOf(newNode)
                    }
                }
                equationUpdated()
            }
        }
    }

    /**
     * Removes the error highlighting a failed solve left on nodes, so it disappears on the next
     * edit; every node in the list is unhighlighted.
     */
    private fun clearInspectionErrors() {
        // remove any existing highlighting
        var currentNode: EquationNode? = linkedNodeList.firstNode
        while (currentNode != null) {
            currentNode.unhighlight()
            currentNode = currentNode.next
        }
    }
}
