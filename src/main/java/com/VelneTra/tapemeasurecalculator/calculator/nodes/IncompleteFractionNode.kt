/*
 * Holds a fraction that is still being typed, keeping its numerator and denominator as separate
 * lists of single digits of at most three each, and turning cursor indices, touch positions and
 * screen offsets into one shared index space. Entry goes through addNumber and removeNumber, which
 * edit the lists, move the cursor and then call updateWidth so the cached widths match the digits.
 * An empty part is measured with faded placeholder text. Once canComplete holds, getFractionNode
 * turns the digits into a FractionNode, optionally rounded to a FractionPrecision.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodes

import com.VelneTra.tapemeasurecalculator.calculator.EquationCursor
import com.VelneTra.tapemeasurecalculator.calculator.InchValue
import com.VelneTra.tapemeasurecalculator.calculator.Position
import com.VelneTra.tapemeasurecalculator.calculator.nodeRenderers.IncompleteFractionNodeRenderer
import com.VelneTra.tapemeasurecalculator.calculator.utils.Fraction
import com.VelneTra.tapemeasurecalculator.common.getIndexOf
import com.VelneTra.tapemeasurecalculator.settings.FractionPrecision

class IncompleteFractionNode() : EquationNode(), ValueNode {
    // Cursor indices run over the numerator digits, then the separator slot, then the denominator digits.
    sealed class IndexType {
        object Numerator : IndexType()
        object Separator : IndexType()
        object Denominator : IndexType()
    }

    private val maxFractionSize: Int = 3
    private val numerators = mutableListOf<String>()
    private val denominators = mutableListOf<String>()

    /**
     * Copies each decimal digit of the fraction's parts; unlike addNumber, this path does not
     * enforce maxFractionSize.
     */
    constructor(fraction: Fraction) : this() {
        for (digit in fraction.numerator.toString()) {
            if (!numerators.add(digit.toString())) {
                break
            }
        }

        for (digit in fraction.denominator.toString()) {
            if (!denominators.add(digit.toString())) {
                break
            }
        }
        updateWidth()
    }

    /**
     * Copies the elements into this node's own lists, so unlinkedCopy never shares its lists with
     * the node it was copied from.
     */
    constructor(numerators: List<String>?, denominators: List<String>?) : this() {
        numerators?.forEach { this.numerators.add(it) }
        denominators?.forEach { this.denominators.add(it) }
        updateWidth()
    }

    /**
     * With numerators ["3"] and cursor 1, a 4 is inserted at 1 and gives "34". With cursor 2,
     * which is the separator slot, it becomes the first denominator digit at index 2-1-1=0. When
     * the numerator is full and the cursor is inside it, the digit is ignored.
     */
    override fun addNumber(number: Int, cursor: EquationCursor) {
        val index = cursor.index
        if (index <= numerators.size && maxFractionSize > numerators.size) {
            // A leading zero is dropped, so a numerator or denominator never starts with 0 and
            // getNumerator/getDenominator never parse a value like "05".
            if (number == 0 && index == 0) {
                return
            }
            numerators.add(index, number.toString())
            cursor.increaseIndex()
        } else if (index > numerators.size && denominators.size < maxFractionSize) {
            if (number == 0 && index - 1 - numerators.size == 0) {
                return
            }
            denominators.add(index - 1 - numerators.size, number.toString())
            cursor.increaseIndex()
        }

        // Runs even when no digit was added, which simply measures the same widths again.
        updateWidth()
    }

    /**
     * Deletes the digit just left of the cursor. If both parts are empty, the caller is told to
     * drop the whole node.
     */
    override fun removeNumber(cursor: EquationCursor): RemoveNumberResponse {
        val index = cursor.index
        if (shouldDelete()) {
            return RemoveNumberResponse.DeleteNode
        }

        if (index == 0) {
            return RemoveNumberResponse.RemoveFromPreviousNode
        }

        when (getIndexType(cursor.index)) {
            IndexType.Numerator -> {
                if (numerators.size == 0) {
                    return RemoveNumberResponse.RemoveFromPreviousNode
                }

                numerators.removeAt(index - 1)
                cursor.decreaseIndex()
                updateWidth()
            }
            // The cursor sits just after the separator, so index-2 is the last numerator digit and
            // the cursor moves back past both that digit and the separator.
            IndexType.Separator -> {
                if (numerators.size == 0) {
                    return RemoveNumberResponse.RemoveFromPreviousNode
                }

                numerators.removeAt(index - 2)
                cursor.decreaseIndex(2)
                updateWidth()
            }
            // The index minus the numerator digits and the separator slot, minus one more for the
            // digit left of the cursor, gives the list position. With two numerator digits,
            // denominators ["4","8"] and cursor 5, this removes position 1, the "8".
            IndexType.Denominator -> {
                if (denominators.size > 0) denominators.removeAt(index - 1 - numerators.size - 1)
                cursor.decreaseIndex()
                updateWidth()
            }
        }

        return RemoveNumberResponse.Complete
    }

    var numeratorWidth: Float = 0f
        private set
    var denominatorWidth: Float = 0f
        private set
    var separatorWidth: Float = 0f
        private set

    /**
     * Placed after the width properties so their 0f initializers run first and do not overwrite
     * the widths computed here. The secondary constructors measure again once their lists are
     * filled.
     */
    init {
        updateWidth()
    }

    private fun shouldDelete(): Boolean {
        return numerators.size == 0 && denominators.size == 0
    }

    private fun getIndexType(index: Int): IndexType {
        return if (index <= numerators.size) {
            IndexType.Numerator
        } else if (index == numerators.size + 1) {
            IndexType.Separator
        } else {
            IndexType.Denominator
        }
    }

    override fun getCharWidth(): Float = IncompleteFractionNodeRenderer.measureText("0")

    /**
     * Tests touchX against cumulative bands for the numerator, the separator and the denominator.
     * The denominator band drops one character because the denominator string ends with an inch
     * mark. A touch past the denominator gives -1.
     */
    override fun getIndexOf(touchX: Float): Int {
        return if (touchX <= x + getNumeratorString().length * numeratorTextSize()) {
            getNumeratorIndexOf(touchX)
        } else if (touchX <= x + getNumeratorString().length * numeratorTextSize() + separatorTextSize()) {
            getSeparatorIndexOf(touchX)
        } else if (touchX <= x + getNumeratorString().length * numeratorTextSize() + separatorTextSize() + (getDenominatorString().length - 1) * denominatorTextSize()) {
            getDenominatorIndexOf(touchX)
        } else {
            -1
        }
    }

    /**
     * With two numerator and two denominator digits this is 2+2+1=5. The separator slot only
     * counts once a denominator digit exists.
     */
    override fun getLastIndex(): Int {
        return numerators.size + denominators.size + if (denominators.size > 0) 1 else 0
    }

    /**
     * Each digit is assumed to be as wide as "0". The separator and denominator offsets use
     * numeratorWidth(), which reserves one slot for an empty numerator.
     */
    override fun getPositionOfIndex(index: Int): Position {
        val offset =  when (getIndexType(index)) {
            IndexType.Numerator -> {
                index * numeratorTextSize()
            }

            IndexType.Separator -> {
                numeratorWidth() + separatorTextSize()
            }

            IndexType.Denominator -> {
                numeratorWidth() + separatorTextSize() + (index - numerators.size - 1) * denominatorTextSize()
            }
        }

        return Position(x + X_OFFSET + offset, y)
    }

    /**
     * This node has no measurement value until it is turned into a FractionNode.
     */
    override fun getValue(): InchValue {
        throw IllegalStateException("Unable to get a value from a IncompleteFractionNode")
    }

    override fun getRawValue(): Double {
        throw IllegalStateException("Unable to get a value from a IncompleteFractionNode")
    }

    /**
     * Jumps to the first denominator slot. With two numerator digits and cursor 1, the cursor
     * moves by 2 to index 3.
     */
    fun moveToDenominator(cursor: EquationCursor) {
        if (cursor.index <= numerators.size) {
            cursor.increaseIndex(numerators.size + 1 - cursor.index)
        }
    }

    fun canComplete(): Boolean = numerators.isNotEmpty() && denominators.isNotEmpty()

    fun blockingIndex(): Int {
        return if (numerators.isEmpty()) 0 else numerators.size + 1;
    }

    /**
     * Concatenates the digit strings before parsing, so ["1","5"] gives 15. An empty list gives 0,
     * which updateWidth uses to pick faded text.
     */
    fun getNumerator() : Int {
        if (numerators.isEmpty()) {
            return 0
        }

        return numerators.reduce { acc, s -> acc + s }.toInt()
    }

    fun getDenominator() : Int {
        if (denominators.isEmpty()) {
            return 0
        }

        return denominators.reduce { acc, s -> acc + s }.toInt()
    }

    /**
     * Returns null until both parts have digits. If rounding to the precision yields null, the
     * unrounded fraction is used.
     */
    private fun getFraction(precision: FractionPrecision?): Fraction? {
        return if (canComplete()) {
            if (precision != null) {
                Fraction(getNumerator(), getDenominator()).toPrecision(precision)
                    ?: Fraction(getNumerator(), getDenominator())
            } else {
                Fraction(getNumerator(), getDenominator())
            }
        } else {
            null
        }
    }

    fun getFractionNode(precision: FractionPrecision? = null): FractionNode? {
        return getFraction(precision)?.let { FractionNode(it) }
    }

    override fun unlinkedCopy(): EquationNode = IncompleteFractionNode(numerators, denominators)

    override fun toString(): String = "${getNumeratorString()}/${getDenominatorString()}"

    fun getNumeratorString(): String = getNumerator().toString()
    fun getDenominatorString(): String = "${getDenominator()}\""
    /**
     * Counts at least one digit so an empty numerator still takes up the width of its faded
     * placeholder.
     */
    private fun numeratorWidth(): Float = (if (numerators.size > 0) numerators.size else 1) * numeratorTextSize()

    private fun getNumeratorIndexOf(touchX: Float): Int {
        return getNumeratorString().getIndexOf(
            touchX,
            x,
            numeratorTextSize()
        )
    }

    /**
     * Shifts the position found within "/" by the number of numerator digits, so the position is
     * counted from the start of the node. A -1 is passed on unchanged.
     */
    private fun getSeparatorIndexOf(touchX: Float): Int {
        val numeratorWidth = numeratorWidth()
        val index = "/".getIndexOf(touchX, x + numeratorWidth, separatorTextSize())
        return if (index != -1) {
            index + numerators.size
        } else {
            index
        }
    }

    /**
     * With no denominator digits, any touch in this band puts the cursor on the separator slot.
     */
    private fun getDenominatorIndexOf(touchX: Float): Int {
        val numeratorWidth = numeratorWidth()
        val separatorTextSize = separatorTextSize()
        return if (denominators.size == 0) {
            numerators.size + 1
        } else {
            val index = getDenominatorString().getIndexOf(
                touchX,
                x + numeratorWidth + separatorTextSize,
                denominatorTextSize()
            )

            if (index != -1) {
                index + numerators.size + 1
            } else {
                index
            }
        }
    }

    private fun numeratorTextSize(): Float =
        if (numerators.size > 0) IncompleteFractionNodeRenderer.measureText("0") else IncompleteFractionNodeRenderer.measureFadedText("0")

    private fun separatorTextSize(): Float =
        if (denominators.size > 0) IncompleteFractionNodeRenderer.measureText("/") else IncompleteFractionNodeRenderer.measureFadedText(
            "/"
        )

    private fun denominatorTextSize(): Float =
        if (denominators.size > 0) IncompleteFractionNodeRenderer.measureText("0") else IncompleteFractionNodeRenderer.measureFadedText(
            "0"
        )

    /**
     * An empty or zero part is measured as faded text. The denominator width includes the trailing
     * inch mark, and the total adds NODE_HORIZONTAL_PADDING.
     */
    private fun updateWidth() {
        numeratorWidth = if (getNumerator() != 0) IncompleteFractionNodeRenderer.measureText(
            getNumeratorString()
        ) else IncompleteFractionNodeRenderer.measureFadedText(getNumeratorString())
        denominatorWidth = if (getDenominator() != 0) IncompleteFractionNodeRenderer.measureText(
            getDenominatorString()
        ) else IncompleteFractionNodeRenderer.measureFadedText(getDenominatorString())
        separatorWidth = if (denominators.size > 0) IncompleteFractionNodeRenderer.measureText(
            "/"
        ) else IncompleteFractionNodeRenderer.measureFadedText("/")

        width = numeratorWidth + denominatorWidth + separatorWidth + NODE_HORIZONTAL_PADDING
    }
}
