/*
 * Fraction precision singleton with denominator 64, labelled "64th" by toString.
 */
package com.VelneTra.tapemeasurecalculator.settings

object SixtyFourth: FractionPrecision(){
    override val denominator: Int = 64
    override fun toString(): String = "64th"
}
