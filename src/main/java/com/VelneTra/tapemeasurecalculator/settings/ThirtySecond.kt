/*
 * Fraction precision singleton with denominator 32, labelled "32nd" by toString.
 */
package com.VelneTra.tapemeasurecalculator.settings

object ThirtySecond: FractionPrecision(){
    override val denominator: Int = 32
    override fun toString(): String = "32nd"
}
