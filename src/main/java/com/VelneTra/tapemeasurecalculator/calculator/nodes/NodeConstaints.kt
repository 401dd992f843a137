/*
 * Pixel sizes and a monospaced measuring paint for laying out nodes, converted from dp and sp once
 * when the file is loaded.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodes

import android.graphics.Paint
import android.graphics.Typeface
import com.VelneTra.tapemeasurecalculator.common.dpToPx
import com.VelneTra.tapemeasurecalculator.common.spToPx

val NODE_VERTICAL_PADDING: Float = dpToPx(12)
val NODE_HORIZONTAL_PADDING: Float = dpToPx(6)
var DEFAULT_TEXT_SIZE: Float = spToPx(20)
    private set
val FRACTION_TEXT_SIZE: Float = spToPx(16)
val INCOMPLETE_FRACTION_TEXT_SIZE: Float = spToPx(20)
val POWER_TEXT_SIZE: Float = spToPx(12)
val Y_OFFSET: Float = NODE_VERTICAL_PADDING / 2
val X_OFFSET: Float = NODE_HORIZONTAL_PADDING / 2
/**
 * Computed once from DEFAULT_TEXT_SIZE's value at load.
 */
val NODE_HEIGHT: Float = DEFAULT_TEXT_SIZE + NODE_VERTICAL_PADDING
val FRACTION_Y_OFFSET: Float = spToPx(3)
fun changeTextSize(size: Float) {

}

private val defaultPaint: Paint by lazy {
    Paint().apply {
        textSize = DEFAULT_TEXT_SIZE
        typeface = Typeface.MONOSPACE
    }
}
/**
 * The paint is monospaced, so the width of "1" serves as every digit's width.
 */
val DEFAULT_CHAR_WIDTH: Float = defaultPaint.measureText("1")
