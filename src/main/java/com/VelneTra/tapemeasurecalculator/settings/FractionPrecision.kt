/*
 * Sealed root of fraction precisions; the shown subtypes fix denominators 16, 32, 64.
 */
package com.VelneTra.tapemeasurecalculator.settings

sealed class FractionPrecision {
    abstract val denominator: Int
}
