/*
 * Singleton ValueType choice for inches, labelled through toString for display.
 */
package com.VelneTra.tapemeasurecalculator.settings

object Inch: ValueType() {
    override fun toString(): String = "Inch"
}
