/*
 * Singleton answer-format choice whose toString supplies its display label.
 */
package com.VelneTra.tapemeasurecalculator.settings

object DecimalFormat: AnswerFormat() {
    override fun toString(): String = "Decimal Format"
}
