/*
 * Plain rectangle of position and size; each field defaults to zero.
 */
package com.VelneTra.tapemeasurecalculator.tutorial.calcualtor

data class ButtonArea(
    val x: Float = 0f,
    val y: Float = 0f,
    val width: Float = 0f,
    val height: Float = 0f
)
