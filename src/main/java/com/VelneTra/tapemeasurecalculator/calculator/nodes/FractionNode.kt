/*
 * Shows a fraction of an inch that can't be edited, so adding or removing digits throws
 * IllegalStateException. It keeps a Fraction for display and a decimal for the value. getValue
 * uses the decimal as inches without any conversion. The index methods measure the fraction text
 * without the trailing inch mark that toString adds.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodes

import com.VelneTra.tapemeasurecalculator.calculator.EquationCursor
import com.VelneTra.tapemeasurecalculator.calculator.InchValue
import com.VelneTra.tapemeasurecalculator.calculator.nodeRenderers.FractionNodeRenderer
import com.VelneTra.tapemeasurecalculator.calculator.utils.Fraction
import com.VelneTra.tapemeasurecalculator.common.getIndexOf
import com.VelneTra.tapemeasurecalculator.settings.FractionPrecision

class FractionNode : ValueNode, EquationNode {
    private val fraction: Fraction
    val decimal: Double

    constructor(fraction: Fraction, decimal: Double = fraction.decimal) {
        this.fraction = fraction
        this.decimal = decimal

        // The width is measured only after both fields are set, because toString reads the
        // fraction.
        this.width = FractionNodeRenderer.measureText(this.toString()) + NODE_HORIZONTAL_PADDING
    }

    constructor(number: Double, precision: FractionPrecision) {
        // Only the part after the whole number goes into the fraction, while decimal keeps the
        // full number. So 3.25 gives a fraction built from 0.25 and a decimal of 3.25.
        this.fraction = Fraction(number - number.toInt(), precision)
        this.decimal = number

        this.width = FractionNodeRenderer.measureText(this.toString()) + NODE_HORIZONTAL_PADDING
    }

    fun hasNumerator(): Boolean {
        return fraction.numerator != 0
    }

    override fun addNumber(number: Int, cursor: EquationCursor) {
        throw IllegalStateException("You can't add numbers to FractionNode. If you want to edit a fraction use IncompleteFractionNode")
    }

    override fun removeNumber(cursor: EquationCursor): RemoveNumberResponse {
        throw IllegalStateException("You can't remove numbers from FractionNode. If you want to edit a fraction use IncompleteFractionNode")
    }

    override fun getCharWidth(): Float {
        return FractionNodeRenderer.measureText("0")
    }

    override fun getIndexOf(touchX: Float): Int {
        return getIndexOf(fraction.toString(), touchX, x, getCharWidth())
    }

    override fun getLastIndex(): Int {
        return fraction.toString().length
    }

    override fun getValue(): InchValue {
        return InchValue(decimal)
    }

    override fun getRawValue(): Double {
        return decimal
    }

    override fun toString(): String {
        return "$fraction\""
    }

    override fun unlinkedCopy(): EquationNode {
        // The copy keeps the full decimal, so any whole-number part given to the other
        // constructor is not lost.
        return FractionNode(fraction, decimal)
    }

    /**
     * A given precision is used only when toPrecision returns a fraction. Otherwise, and when no
     * precision is given, the stored fraction is returned.
     */
    fun getFraction(precision: FractionPrecision? = null): Fraction {
        if (precision != null) {
            val precisionFraction = fraction.toPrecision(precision)
            if (precisionFraction != null) {
                return precisionFraction
            }
        }
        return fraction
    }
}
