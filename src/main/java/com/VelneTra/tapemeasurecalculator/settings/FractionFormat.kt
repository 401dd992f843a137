/*
 * Singleton answer-format choice for fractions, labelled by its toString text.
 */
package com.VelneTra.tapemeasurecalculator.settings

object FractionFormat: AnswerFormat() {
    override fun toString(): String = "Fraction Format"
}
