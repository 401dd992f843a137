/*
 * Singleton ValueType choice for feet, labelled through toString for display.
 */
package com.VelneTra.tapemeasurecalculator.settings

object Feet : ValueType() {
    override fun toString(): String = "Feet"
}
