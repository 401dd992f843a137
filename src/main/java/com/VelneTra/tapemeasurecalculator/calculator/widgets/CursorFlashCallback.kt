/*
 * Receives cursor visibility changes, on for visible and off for hidden.
 */
package com.VelneTra.tapemeasurecalculator.calculator.widgets

interface CursorFlashCallback {
    fun blink(on: Boolean)
}
