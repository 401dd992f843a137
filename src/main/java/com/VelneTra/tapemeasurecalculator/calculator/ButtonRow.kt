package com.VelneTra.tapemeasurecalculator.calculator

/**
 * Single row of buttons.
 */
data class ButtonRow(
    /**
     * The height, weight, of each button.
     */
    val weight: Float,
    /**
     * All of the buttons in this row.
     */
    val buttons: List<ButtonId>
)
