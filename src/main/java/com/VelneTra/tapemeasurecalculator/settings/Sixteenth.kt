/*
 * Fraction precision singleton with denominator 16, labelled "16th" by toString.
 */
package com.VelneTra.tapemeasurecalculator.settings

object Sixteenth: FractionPrecision(){
    override val denominator: Int = 16
    override fun toString(): String  = "16th"
}
