/*
 * Three fixed positions: top, center or bottom.
 */
package com.VelneTra.tapemeasurecalculator.calculator.widgets

sealed class Alignment {
    object Top: Alignment()
    object Center: Alignment()
    object Bottom: Alignment()
}
