package com.VelneTra.tapemeasurecalculator.calculator

/**
 * This class represent a full layout of buttons. A List of [ButtonRow]'s.
 */
data class CalculatorButtonLayout(val rows: List<ButtonRow>)
