/*
 * A rectangle given by its left and top edges and its size, all zero by default.
 */
package com.VelneTra.tapemeasurecalculator.tutorial.calcualtor

data class TutorialArea(
    val x: Float = 0f,
    val y: Float = 0f,
    val width: Float = 0f,
    val height: Float = 0f
) {
    /**
     * For example, x=10 and width=40 give centerX 30.
     */
    val centerX: Float get() = x + width / 2f
    val centerY: Float get() = y + height / 2f
}
