/*
 * Represents a value as a fraction. One constructor rounds a decimal to the nearest step of the
 * chosen precision and, unless simplify is false, reduces the result by the greatest common
 * divisor. The other takes the numerator and denominator as given and derives the decimal from
 * them.
 */
package com.velvadex.parser

import kotlin.math.abs

class Fraction {
    val decimal: Double
    val numerator: Int
    val denominator: Int
    constructor(decimal: Double, precision: FractionPrecision, simplify: Boolean = true) {
        this.decimal = decimal
        val rawNumerator = computeNumerator(precision.denominator)
        val (numerator, denominatorValue) = run {
            // Zero keeps the precision denominator, because gcd(0, 16) is 16 and reducing would
            // give 0/1.
            if (rawNumerator == 0) {
                rawNumerator to precision.denominator
            } else if (simplify) {
                simplifyFraction(rawNumerator, precision.denominator)
            } else {
                rawNumerator to precision.denominator
            }
        }

        this.numerator = numerator
        this.denominator = denominatorValue
    }

    constructor(numerator: Int, denominator: Int) {
        // This is Double division, so a zero denominator gives infinity or NaN instead of
        // throwing.
        this.decimal = numerator.toDouble() / denominator
        this.denominator = denominator
        this.numerator = numerator
    }

    // Rounds the decimal to the nearest step of 1/denominator
    private fun computeNumerator(denominator: Int): Int {
        val unit = 1.0 / denominator
        // Example with 16: unit 0.0625, and (0.3 + 0.03125) / 0.0625 = 5.3 truncates to 5, giving
        // 5/16; toInt truncates toward zero, so adding half a unit first rounds non-negative input
        // to the nearest step.
        return ((decimal + unit / 2) / (unit)).toInt()
    }

    private fun simplifyFraction(numerator: Int, denominator: Int): Pair<Int, Int> {
        val divisor = findGreatestCommonDivisor(numerator, denominator)
        val newNumerator = numerator / divisor
        val newDenominator = denominator / divisor

        return newNumerator to newDenominator
    }

    private fun findGreatestCommonDivisor(a: Int, b: Int): Int {
        return if (b == 0) {
            abs(a)
        } else {
            findGreatestCommonDivisor(b, a % b)
        }
    }

    /**
     * Only numerator and denominator are compared, so 1/2 and 2/4 are unequal and decimal is
     * ignored.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Fraction) {
            other.numerator == numerator && other.denominator == denominator
        } else {
            false
        }
    }

    override fun toString(): String {
        return "$numerator/$denominator"
    }

    fun toPrecision(precision: FractionPrecision): Fraction {
        // Rounds again from the stored decimal, not from the current numerator and denominator.
        return Fraction(decimal, precision)
    }
}
