package com.VelneTra.tapemeasurecalculator.tutorial.calcualtor

/**
 * An on-screen rectangle the tutorial overlay leaves uncovered, such as the expression field; x
 * and y are its top-left corner.
 */
data class Area(
    val x: Float = 0f,
    val y: Float = 0f,
    val width: Float = 0f,
    val height: Float = 0f
)
