/*
 * Represents one tape-measure reading as up to four parts: feet, inches, a finished fraction and a
 * fraction still being typed. Keypad digits, backspace, taps and unit conversions go to whichever
 * part currentNode points at. When an edit reaches the edge of a part, currentNode and the cursor
 * move to the neighbouring part, and deleting the only remaining part passes DeleteNode up to the
 * caller. A fraction with no numerator is not kept as a node; only its decimal survives, in
 * fractionValue, and it still counts in getValue. Each of the four part setters recomputes the
 * total width and whether the inch mark is drawn.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodes

import com.VelneTra.tapemeasurecalculator.calculator.EquationCursor
import com.VelneTra.tapemeasurecalculator.calculator.InchValue
import com.VelneTra.tapemeasurecalculator.calculator.Position
import com.VelneTra.tapemeasurecalculator.common.Prefs
import com.VelneTra.tapemeasurecalculator.settings.Feet
import com.VelneTra.tapemeasurecalculator.settings.FractionPrecision
import com.VelneTra.tapemeasurecalculator.settings.Inch
import com.VelneTra.tapemeasurecalculator.settings.ValueType

/**
 * This node is special in that it actually contains multiple different nodes
 */
class TapeMeasureNode private constructor(
) : EquationNode(), ValueNode {
    var footNode: FootNode? = null
        set(value) {
            field = value
            updateWidth()
        }
    var inchNode: InchNode? = null
        set(value) {
            field = value
            updateWidth()
        }
    /**
     * A fraction with no numerator is stored only as its decimal in fractionValue and the field
     * stays null. Assigning any other value, including null, resets fractionValue to 0.0, so
     * clearing the fraction also clears that hidden remainder.
     */
    var fractionNode: FractionNode? = null
        set(value) {
            if (value != null && !value.hasNumerator()) {
                fractionValue = value.decimal
                field = null
            } else {
                fractionValue = 0.0
                field = value
            }
            updateWidth()
        }
    var incompleteFractionNode: IncompleteFractionNode? = null
        set(value) {
            field = value
            updateWidth()
        }
    /**
     * Decimal of a fraction that the setter hid because it had no numerator; getValue adds it and
     * precisionChanged can turn it back into a visible fraction.
     */
    private var fractionValue = 0.0

    /**
     * The part that receives digits, deletions and cursor indices. Each secondary constructor sets
     * it, because the private primary constructor leaves it uninitialised.
     */
    lateinit var currentNode: ValueNode
        private set

    /**
     * The parts are assigned in the order foot, inch, fraction, incomplete fraction, and editing
     * starts on the rightmost one. If all four are null, lastNonNullNode throws.
     */
    constructor(
        footNode: FootNode? = null,
        inchNode: InchNode? = null,
        fractionNode: FractionNode? = null,
        incompleteFraction: IncompleteFractionNode? = null
    ) : this() {
        this.footNode = footNode
        this.inchNode = inchNode
        this.fractionNode = fractionNode
        this.incompleteFractionNode = incompleteFraction
        currentNode = lastNonNullNode()
    }

    constructor(
        decimal: Double,
        type: ValueType
    ) : this() {
        // For Inch the leftover stays a fraction of an inch, e.g. 3.25 gives InchNode(3) plus a
        // 0.25 fraction. Whole values of 0 create no part.
        val whole = decimal.toInt()
        var fraction = decimal - whole
        when (type) {
            Inch -> {
                if (whole > 0) {
                    inchNode = InchNode(whole)
                }
            }
            else -> {
                if(whole > 0) {
                    footNode = FootNode(whole)
                }
                // The fraction is of a foot, so it becomes whole inches and a fraction of an
                // inch, e.g. 2.5 feet gives 2 feet 6 inches.
                val inches = (fraction * 12).toInt()
                if (inches > 0) {
                    inchNode = InchNode(inches)
                }
                fraction = fraction * 12 - inches
            }
        }
        if (fraction > 0) {
            fractionNode = FractionNode(fraction, Prefs.precision)
        }
        // With nothing set, e.g. for 0.0 or for a fraction the setter hid, a zero inch node is
        // added so that lastNonNullNode has a part to return.
        if (footNode == null && inchNode == null && fractionNode == null) {
            inchNode = InchNode(0)
        }
        currentNode = lastNonNullNode()
    }

    constructor(
        inchValue: InchValue,
        type: ValueType
    ) : this() {
        val whole = inchValue.value.toInt()
        val fraction = inchValue.value - whole
        if (whole > 0) {
            when (type) {
                Feet -> {
                    // Splits whole inches into feet and inches, e.g. 30.5 gives whole 30, so 2
                    // feet and 6 inches, plus a 0.5 fraction; 24 gives only FootNode(2), because a
                    // zero inch count is skipped.
                    val feet = whole / 12
                    val inches = whole % 12
                    if(feet > 0){
                        footNode = FootNode(feet)
                    }
                    if(inches > 0){
                        inchNode = InchNode(inches)
                    }
                }
                else -> {
                    inchNode = InchNode(whole)
                }
            }
        }
        if (fraction > 0) {
            fractionNode = FractionNode(fraction, Prefs.precision)
        }
        if (footNode == null && inchNode == null && fractionNode == null) {
            inchNode = InchNode(0)
        }
        currentNode = lastNonNullNode()
    }

    /**
     * Digits normally go to currentNode. When the cursor sits at the end of the foot or inch part,
     * the digit instead flows into the next part. updateWidth runs afterwards because the part's
     * width may have changed.
     */
    override fun addNumber(number: Int, cursor: EquationCursor) {
        when (currentNode) {
            is FootNode -> {
                // The end of the foot part and the start of the inch part are the same spot, so
                // the digit is re-sent to the inch part at index 0. If there is no inch part, a
                // new inch part is started with this digit.
                if (cursor.index == (currentNode as FootNode).lastIndex) {
                    if (inchNode != null) {
                        currentNode = inchNode!!
                        cursor.placeAtIndexOf(0, this)
                        addNumber(number, cursor)
                    } else {
                        inchNode = InchNode(number)
                        currentNode = inchNode!!
                        // Leaves the cursor one short of the new inch part's last index.
                        cursor.index = inchNode!!.lastIndex - 1
                    }
                } else {
                    currentNode.addNumber(number, cursor)
                }
            }
            is InchNode -> {
                // At the end of the inch part a digit is only accepted when a fraction is being
                // typed; it goes there and the cursor moves to the end of this node.
                if (cursor.index == (currentNode as InchNode).lastIndex) {
                    if (incompleteFractionNode != null) {
                        incompleteFractionNode?.addNumber(number, cursor)
                        cursor.placeAtEndOf(this)
                    }
                } else {
                    currentNode.addNumber(number, cursor)
                }
            }
            is FractionNode -> {
                // Typing into a finished fraction first turns it back into an editable incomplete
                // fraction holding the same value. Clearing fractionNode through the setter also
                // zeroes fractionValue.
                incompleteFractionNode = IncompleteFractionNode((currentNode as FractionNode).getFraction())
                currentNode = incompleteFractionNode!!
                fractionNode = null
                currentNode.addNumber(number, cursor)
            }
            is IncompleteFractionNode -> {
                currentNode.addNumber(number, cursor)
            }
            else -> {
                currentNode.addNumber(number, cursor)
            }
        }
        updateWidth()
    }

    /**
     * Routes the deletion to the overload for the current part's type. Those overloads decide
     * whether the loss of a part empties the whole node or only shifts editing to a neighbour.
     */
    override fun removeNumber(cursor: EquationCursor): RemoveNumberResponse {
        val response = when (val current = currentNode) {
            is FootNode -> {
                removeNumberFrom(cursor, current)
            }
            is InchNode -> {
                removeNumberFrom(cursor, current)
            }
            is IncompleteFractionNode -> {
                removeNumberFrom(cursor, current)
            }
            is FractionNode -> {
                removeNumberFrom(cursor, current)
            }
            else -> {
                current.removeNumber(cursor)
            }
        }
        updateWidth()
        return response
    }

    private fun removeNumberFrom(cursor: EquationCursor, node: FootNode): RemoveNumberResponse {
        var response = node.removeNumber(cursor)
        // Only when other parts remain does an emptied foot part get removed, with editing moving
        // to the next part to its right. If the foot was the only part, DeleteNode is returned
        // unchanged so that the whole node goes.
        if (response == RemoveNumberResponse.DeleteNode && nodeCount() > 1) {
            footNode = null
            when {
                inchNode != null -> {
                    currentNode = inchNode!!
                }
                fractionNode != null -> {
                    currentNode = fractionNode!!
                }
                incompleteFractionNode != null -> {
                    currentNode = incompleteFractionNode!!
                }
            }
            cursor.placeAtStartOf(this)
            response = RemoveNumberResponse.Complete
        }
        return response
    }

    private fun removeNumberFrom(cursor: EquationCursor, node: InchNode): RemoveNumberResponse {
        // Emptying the inch part moves editing left to the foot part, before its mark, or else to
        // a fraction part at index 0. RemoveFromPreviousNode means the cursor was at the inch
        // part's start, so the deletion carries over into the foot digits. With no foot part it is
        // returned to the caller as is.
        var response = node.removeNumber(cursor, cursor.index)
        when (response) {
            RemoveNumberResponse.DeleteNode -> {
                if (nodeCount() > 1) {
                    inchNode = null
                    when {
                        footNode != null -> {
                            currentNode = footNode!!
                            cursor.index = footNode!!.indexBeforeSymbol
                        }
                        fractionNode != null -> {
                            currentNode = fractionNode!!
                            cursor.index = 0
                        }
                        incompleteFractionNode != null -> {
                            currentNode = incompleteFractionNode!!
                            cursor.index = 0
                        }
                    }
                    response = RemoveNumberResponse.Complete
                } else {
                    response = RemoveNumberResponse.DeleteNode
                }
            }
            RemoveNumberResponse.RemoveFromPreviousNode -> {
                if (footNode != null) {
                    currentNode = footNode!!
                    cursor.index = footNode!!.indexBeforeSymbol
                    removeNumberFrom(cursor, currentNode as FootNode)
                    response = RemoveNumberResponse.Complete
                }
            }
        }
        return response
    }

    private fun removeNumberFrom(
        cursor: EquationCursor,
        node: IncompleteFractionNode
    ): RemoveNumberResponse {
        // An emptied incomplete fraction hands editing back to the inch part, or else the foot
        // part, with the cursor at the visible end. DeleteNode only comes back when neither
        // exists.
        var response = node.removeNumber(cursor)
        when (response) {
            RemoveNumberResponse.DeleteNode -> {
                incompleteFractionNode = null
                if (inchNode != null) {
                    currentNode = inchNode!!
                    placeAtEndOfThis(cursor)
                    return RemoveNumberResponse.Complete
                } else if (footNode != null) {
                    currentNode = footNode!!
                    placeAtEndOfThis(cursor)
                    return RemoveNumberResponse.Complete
                }
                return RemoveNumberResponse.DeleteNode

            }
            // Backspace at the start of the fraction carries into the inch digits, or into the
            // foot digits when there are no inches.
            RemoveNumberResponse.RemoveFromPreviousNode -> {
                if (inchNode != null) {
                    currentNode = inchNode!!
                    cursor.index = inchNode!!.indexBeforeSymbol
                    removeNumberFrom(cursor, currentNode as InchNode)
                    return RemoveNumberResponse.Complete
                } else if (footNode != null) {
                    currentNode = footNode!!
                    cursor.index = footNode!!.indexBeforeSymbol
                    removeNumberFrom(cursor, currentNode as FootNode)
                    response = RemoveNumberResponse.Complete
                }
            }
        }
        return response
    }

    private fun removeNumberFrom(
        cursor: EquationCursor,
        node: FractionNode
    ): RemoveNumberResponse {
        // We are deleting from a fraction
        // convert to incomplete to edit

        incompleteFractionNode = IncompleteFractionNode(fraction = node.getFraction())
        currentNode = incompleteFractionNode!!
        // Clearing through the setter also resets fractionValue to 0.0.
        fractionNode = null
        return removeNumberFrom(cursor, currentNode as IncompleteFractionNode)
    }

    /**
     * For a foot or inch part, the visible end is just before its mark, so the cursor goes to
     * indexBeforeSymbol instead of past the mark.
     */
    private fun placeAtEndOfThis(cursor: EquationCursor) {
        val rightMostNode = lastNonNullNode()
        when (rightMostNode) {
            is FootNode -> {
                cursor.placeAtIndexOf(rightMostNode.indexBeforeSymbol, this)
            }
            is InchNode -> {
                cursor.placeAtIndexOf(rightMostNode.indexBeforeSymbol, this)
            }
            else -> {
                cursor.placeAtEndOf(this)
            }
        }
    }

    private fun lastNonNullNode(): ValueNode {
        // Priority follows screen order from the right: incomplete fraction, then fraction,
        // inches, feet.
        return incompleteFractionNode ?: fractionNode ?: inchNode ?: footNode
        ?: throw IllegalStateException("TapeMeasureNode should always have at least one non null node but all nodes were null")
    }

    /**
     * Counts the parts present, 0 to 4. The removal overloads use it to tell whether deleting one
     * part would leave the node empty.
     */
    private fun nodeCount(): Int {
        return (if (footNode != null) 1 else 0) +
                (if (inchNode != null) 1 else 0) +
                (if (incompleteFractionNode != null) 1 else 0) +
                (if (fractionNode != null) 1 else 0)
    }

    override fun splitAt(index: Int): EquationNode? {
        throw IllegalStateException("Need to implement this")
    }

    /**
     * Adds each part's InchValue plus the hidden fractionValue, so a fraction too small to display
     * still counts.
     */
    override fun getValue(): InchValue {
        return InchValue(
            (footNode?.value?.value ?: 0.0) +
                    (inchNode?.value?.value ?: 0.0) +
                    (fractionNode?.value?.value ?: 0.0) +
                    fractionValue
        )
    }

    override val rawValue: Double
        get() {
            throw IllegalStateException("TapeMeasureNode does not have a raw value since its value is composed of multiple different node values")
        }

    /**
     * The copy goes through the secondary constructor, whose fractionNode setter resets
     * fractionValue. The remainder is therefore restored afterwards, otherwise a hidden fraction
     * would be lost.
     */
    override fun unlinkedCopy(): EquationNode {
        return TapeMeasureNode(
            footNode = footNode?.unlinkedCopy() as FootNode?,
            inchNode = inchNode?.unlinkedCopy() as InchNode?,
            fractionNode = fractionNode?.unlinkedCopy() as FractionNode?,
            incompleteFraction = incompleteFractionNode?.unlinkedCopy() as IncompleteFractionNode?
        ).also { it.fractionValue = fractionValue }
    }

    override fun getCharWidth(): Float {
        return -1.0f
    }

    /**
     * Hit-tests the parts in order foot, inch, fraction, incomplete fraction against this node's
     * y, and as a side effect makes the hit part current.
     */
    override fun getIndexOf(touchX: Float): Int {
        if (footNode?.inBounds(touchX, y) == true) {
            val index = footNode!!.getIndexOf(touchX)
            // A tap at the end of the foot part resolves to the start of the inch part, matching
            // how addNumber treats that spot.
            if (index == footNode!!.lastIndex) {
                if (inchNode != null) {
                    currentNode = inchNode!!
                    return 0
                }
            }
            currentNode = footNode!!
            return index
        }
        if (inchNode?.inBounds(touchX, y) == true) {
            currentNode = inchNode!!
            return inchNode!!.getIndexOf(touchX)
        }
        if (fractionNode?.inBounds(touchX, y) == true) {
            currentNode = fractionNode!!
            return fractionNode!!.getIndexOf(touchX)
        }
        if (incompleteFractionNode?.inBounds(touchX, y) == true) {
            currentNode = incompleteFractionNode!!
            return incompleteFractionNode!!.getIndexOf(touchX)
        }
        // A touch outside every part returns 0 and leaves currentNode unchanged.
        return 0
    }

    override fun getLastIndex(): Int {
        // The inch mark is hidden while a fraction follows, so the inch part then ends before the
        // symbol; otherwise the cursor may go past it.
        return when (currentNode) {
            is InchNode -> {
                if(fractionNode == null && incompleteFractionNode == null) {
                    (currentNode as InchNode).indexAfterSymbol
                } else {
                    (currentNode as InchNode).indexBeforeSymbol
                }
            }
            else -> {
                (currentNode as EquationNode?)?.lastIndex ?: 0
            }
        }
    }

    /**
     * Converts an index within the current part into one across the whole node by adding the
     * lastIndex of each part to its left. If the foot part's lastIndex were 3, index 1 in the inch
     * part would become 4.
     */
    fun getRawIndex(cursorIndex: Int): Int {
        var index = cursorIndex
        when {
            currentNode is FootNode -> {
            }
            currentNode is InchNode -> {
                index += footNode?.lastIndex ?: 0
            }
            currentNode is IncompleteFractionNode || currentNode is FractionNode -> {
                index += (footNode?.lastIndex ?: 0) + (inchNode?.lastIndex ?: 0)
            }
        }
        return index
    }

    override fun shouldSplit(index: Int): Boolean {
        return false
    }

    override fun getPositionOfIndex(index: Int): Position {
        // Positions come from the current part alone, so the index must be one within that part.
        return (currentNode as EquationNode?)?.getPositionOfIndex(index) ?: Position(0.0f, 0.0f)
    }

    /**
     * Lays the parts out left to right in the order foot, inch, incomplete fraction, fraction,
     * each starting where the previous part's width ends.
     */
    override fun updatePosition(x: Float, y: Float) {
        super.updatePosition(x, y)
        var xOffset = 0.0f
        footNode?.also {
            it.updatePosition(x, y)
            xOffset += it.width
        }
        inchNode?.also {
            it.updatePosition(x + xOffset, y)
            xOffset += it.width
        }
        incompleteFractionNode?.also {
            it.updatePosition(x + xOffset, y)
            xOffset += it.width
        }
        fractionNode?.updatePosition(x + xOffset, y)
    }

    override fun unhighlight() {
        super.unhighlight()
        footNode?.unhighlight()
        inchNode?.unhighlight()
        incompleteFractionNode?.unhighlight()
        fractionNode?.unhighlight()
    }

    override fun toString(): String {
        var stringValue = ""
        if (footNode != null) {
            // Feet and inches print their own marks; the inch node leaves its mark off when a
            // fraction follows (shouldShowInchSymbol, set in updateWidth).
            stringValue += footNode.toString()
        }
        if (inchNode != null) {
            stringValue += inchNode.toString()
        }
        if (incompleteFractionNode != null) {
            // Fraction parts are set off from the inches by a space.
            stringValue += " ${incompleteFractionNode.toString()}"
        }
        if (fractionNode != null) {
            stringValue += " ${fractionNode.toString()}"
        }
        return stringValue
    }

    /**
     * Only acts on an inch-only reading, e.g. 30 inches becomes 2 feet 6 inches, and 24 becomes 2
     * feet with no inch part. Any fraction part is kept, and currentNode lands on it if present.
     */
    fun convertToFeetAndInches(cursor: EquationCursor) {
        if (footNode == null && inchNode != null) {
            val inches = inchNode!!.value.value
            val remainingInches = (inches % 12).toInt()
            val feet = (inches / 12).toInt()
            footNode = if(feet > 0) FootNode(feet) else null
            inchNode = if(remainingInches > 0) InchNode(remainingInches) else null
            if(footNode == null && inchNode == null){
                inchNode = InchNode(0)
            }
            currentNode = lastNonNullNode()
            cursor.placeAtEndOf(this)
            updateWidth()
        }
    }

    fun convertToInchesOnly(cursor: EquationCursor) {
        // Each part is truncated to a whole number before the two are added, then the sum replaces
        // both as a single inch part, created even when it is 0.
        val inches = (footNode?.value?.value?.toInt() ?: 0) + (inchNode?.value?.value?.toInt() ?: 0)
        inchNode = InchNode(inches)
        currentNode = lastNonNullNode()
        // currentNode is chosen while the foot part still exists, but the new inch part always
        // takes priority over it in lastNonNullNode, so it never ends up on the cleared foot.
        footNode = null
        cursor.placeAtEndOf(this)
        updateWidth()
    }

    /**
     * On a foot part this only moves the cursor, to the start of the inch part or else to the end
     * of the feet. On an inch part with no feet, the inch digits become the feet.
     */
    fun convertCurrentNodeToFoot(cursor: EquationCursor) {
        when {
            currentNode is FootNode -> {
                if (inchNode != null) {
                    currentNode = inchNode!!
                    cursor.placeAtIndexOf(0, this)
                } else {
                    cursor.placeAtIndexOf((currentNode as FootNode).lastIndex, this)
                }
            }
            // With a foot part already set the inch digits have nowhere to go, so nothing changes.
            currentNode is InchNode && footNode == null -> {
                footNode = FootNode(currentNode.rawValue.toInt())
                currentNode = footNode!!
                inchNode = null
            }
        }
    }

    /**
     * On an inch part this only moves the cursor to its end. On a foot part with no inches, the
     * foot digits become the inches.
     */
    fun convertCurrentNodeToInch(cursor: EquationCursor) {
        when {
            currentNode is InchNode -> {
                cursor.placeAtIndexOf((currentNode as InchNode).lastIndex, this)
            }
            // With an inch part already set the foot digits have nowhere to go, so nothing changes.
            currentNode is FootNode && inchNode == null -> {
                inchNode = InchNode(currentNode.rawValue.toInt())
                currentNode = inchNode!!
                footNode = null
            }
        }
    }

    /**
     * True when no fraction is being typed, or when the one being typed is complete enough to
     * finish.
     */
    fun canComplete(): Boolean {
        return incompleteFractionNode?.canComplete() ?: true
    }

    fun complete() {
        if (incompleteFractionNode?.canComplete() == true) {
            fractionNode = incompleteFractionNode!!.getFractionNode()
            incompleteFractionNode = null
            // Edits move to the finished fraction, or to the part before it when a zero numerator
            // hides it; with no part left a zero inch node keeps one set, as in the constructors.
            if (footNode == null && inchNode == null && fractionNode == null) {
                inchNode = InchNode(0)
            }
            currentNode = lastNonNullNode()
            updateWidth()
        }
    }

    /**
     * The first call starts an empty fraction at the end of the node. A later call while that
     * fraction is current moves entry to its denominator. With a finished fraction that is not
     * being edited, nothing changes.
     */
    fun cycleFractionState(cursor: EquationCursor) {
        if (fractionNode == null && incompleteFractionNode == null) {
            incompleteFractionNode = IncompleteFractionNode()
            currentNode = incompleteFractionNode!!
            cursor.placeAtEndOf(this)
        } else if (currentNode == incompleteFractionNode) {
            incompleteFractionNode?.moveToDenominator(cursor)
        }
        updateWidth()
    }

    /**
     * Rebuilds whichever fraction exists at the new precision, keeping a finished fraction's
     * decimal. An incomplete fraction that cannot be finished is left alone.
     */
    fun precisionChanged(cursor: EquationCursor, precision: FractionPrecision) {
        var setFraction: FractionNode? = null
        when {
            fractionNode != null -> {
                setFraction =
                    FractionNode(
                        fractionNode!!.getFraction(precision),
                        fractionNode!!.decimal
                    )
            }
            incompleteFractionNode != null -> {
                setFraction = if (incompleteFractionNode!!.canComplete()) {
                    incompleteFractionNode!!.getFractionNode(precision)
                } else {
                    null
                }
            }
            else -> {
                // With no fraction part, the hidden remainder is re-tried at Prefs.precision and
                // shown only if it now has a numerator.
                val fraction = FractionNode(fractionValue, Prefs.precision)
                if(fraction.hasNumerator()){
                    setFraction = fraction
                }
            }
        }
        if(setFraction != null){
            fractionNode = setFraction
            incompleteFractionNode = null
            // A fraction with no numerator at this precision is hidden by the setter, so with no
            // other part a zero inch node keeps one part set, as in the constructors.
            if (footNode == null && inchNode == null && fractionNode == null) {
                inchNode = InchNode(0)
            }
            currentNode = lastNonNullNode()
            cursor.placeAtEndOf(this)
            updateWidth()
        }
    }

    /**
     * The inch mark is drawn only when no fraction follows the inches. The width is the sum of the
     * widths of the parts present.
     */
    private fun updateWidth() {
        inchNode?.also {
            it.shouldShowInchSymbol =
                incompleteFractionNode == null && fractionNode == null
        }
        width =
            (footNode?.width ?: 0.0f) +
                    (inchNode?.width ?: 0.0f) +
                    (incompleteFractionNode?.width ?: 0.0f) +
                    (fractionNode?.width ?: 0.0f)
    }
}
