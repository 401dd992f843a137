/*
 * Rounds a decimal to the nearest step of a precision denominator and keeps the original decimal
 * so toPrecision can round it again. The second constructor takes the numerator and denominator as
 * given.
 */
package com.VelneTra.tapemeasurecalculator.calculator.utils

import com.VelneTra.tapemeasurecalculator.settings.FractionPrecision

class Fraction{
    val decimal:Double
    val numerator:Int
    val denominator:Int

    constructor(decimal:Double,precession: FractionPrecision,simplify:Boolean = true){
        this.decimal = decimal
        val numerator = computeNumerator(precession.denominator)
         // Zero skips simplification, because gcd(0,16) is 16 and would turn 0/16 into 0/1.
         if(numerator == 0){
            this.numerator = numerator
            this.denominator = precession.denominator
        }else{
            if (simplify) {
                val (numerator,denominator) = simplifyFraction(numerator,precession.denominator)
                this.numerator = numerator
                this.denominator = denominator
            } else {
                this.numerator = numerator
                this.denominator = precession.denominator
            }
        }
    }

    /**
     * Does no rounding or simplifying; a denominator of 0 gives an infinite or NaN decimal.
     */
    constructor(numerator:Int, denominator:Int){
        decimal = numerator.toDouble() / denominator
        this.denominator = denominator
        this.numerator = numerator
    }
    override fun toString(): String {
        return "$numerator/$denominator"
    }
    fun toPrecision(precision: FractionPrecision): Fraction {
        return  Fraction(decimal, precision)
    }
    private fun computeNumerator(denominator: Int):Int{
        val increment = 1.0 / denominator
        val offset = increment / 2
        // Adds half a step and then truncates: for 0.3 in sixteenths, (0.3+0.03125)/0.0625 = 5.3,
        // which truncates to 5, giving 5/16.
        return ((this.decimal + offset) / increment).toInt()

    }

    private fun simplifyFraction(numerator: Int, denominator: Int): Pair<Int, Int> {
        val gcd = findGreatestCommonDivisor(numerator, denominator)
        val simplifiedNumerator = numerator / gcd
        val simplifiedDenominator = denominator / gcd
        return Pair(simplifiedNumerator, simplifiedDenominator)
    }
    private fun findGreatestCommonDivisor(numerator: Int, denominator: Int): Int {
        // Euclid's algorithm: (12,16) → (16,12) → (12,4) → (4,0) returns 4, so 12/16 becomes 3/4.
        return if (denominator == 0) kotlin.math.abs(numerator) else findGreatestCommonDivisor(denominator, numerator % denominator)
    }
}
