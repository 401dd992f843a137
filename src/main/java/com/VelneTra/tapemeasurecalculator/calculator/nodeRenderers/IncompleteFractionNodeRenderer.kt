/*
 * Draws a fraction that is still being typed, in three pieces left to right: numerator, slash and
 * denominator. Each piece is chosen independently between the accent paint and a grey faded paint,
 * depending on whether that part has a value yet. Their x positions add up numeratorWidth and
 * separatorWidth taken from the node. measureFadedText exposes the faded paint's width for sizing
 * those pieces.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodeRenderers

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.text.TextPaint
import com.VelneTra.tapemeasurecalculator.App
import com.VelneTra.tapemeasurecalculator.R
import com.VelneTra.tapemeasurecalculator.calculator.nodes.INCOMPLETE_FRACTION_TEXT_SIZE
import com.VelneTra.tapemeasurecalculator.calculator.nodes.IncompleteFractionNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.X_OFFSET
import com.VelneTra.tapemeasurecalculator.calculator.nodes.Y_OFFSET
import com.VelneTra.tapemeasurecalculator.common.spToPx

object IncompleteFractionNodeRenderer: NodeRenderer<IncompleteFractionNode>() {
    /**
     * This is the grey placeholder paint, fixed at 16sp in monospace. Unlike paint, its size does
     * not come from INCOMPLETE_FRACTION_TEXT_SIZE.
     */
    private val fadedPaint = TextPaint()


    init {
        debugPaint.color = Color.RED
        paint.textSize = INCOMPLETE_FRACTION_TEXT_SIZE
        paint.color = ContextCompat.getColor(App.instance, R.color.colorAccent)
        // Both paints are set up once when the singleton is first touched, and both read
        // App.instance for their colours.
        fadedPaint.typeface = Typeface.MONOSPACE
        fadedPaint.textSize = spToPx(16)
        fadedPaint.color = ContextCompat.getColor(App.instance, R.color.light_grey)
    }

    override fun render(canvas: Canvas, node: IncompleteFractionNode) {
        super.render(canvas, node)

        // Parts that are not entered yet are drawn with the faded paint
        if (node.numerator != 0) {
            canvas.drawText(node.numeratorString, node.x + X_OFFSET, node.y - Y_OFFSET, paint)
        } else {
            canvas.drawText(node.numeratorString, node.x + X_OFFSET, node.y - Y_OFFSET, fadedPaint)
        }

        // The slash turns solid only when the denominator is above zero, while the denominator
        // text below tests for non-zero. With a denominator of 8, both the slash and the number
        // are solid; with 0, both are faded.
        if (node.denominator > 0) {
            canvas.drawText("/", node.x + X_OFFSET + node.numeratorWidth, node.y - Y_OFFSET, paint)
        } else {
            canvas.drawText("/", node.x + X_OFFSET + node.numeratorWidth, node.y - Y_OFFSET, fadedPaint)
        }

        if (node.denominator != 0) {
            // The denominator's x is the left padding plus numeratorWidth plus separatorWidth. For
            // example, widths of 20 and 10 put it 30 px to the right of node.x + X_OFFSET.
            canvas.drawText(node.denominatorString, node.x + X_OFFSET + node.numeratorWidth + node.separatorWidth, node.y - Y_OFFSET, paint)
        } else {
            canvas.drawText(node.denominatorString, node.x + X_OFFSET + node.numeratorWidth + node.separatorWidth, node.y - Y_OFFSET, fadedPaint)
        }
    }

    /**
     * Measures with the 16sp faded paint, whose width can differ from measureText for the same
     * string.
     */
    fun measureFadedText(text: String) = fadedPaint.measureText(text)

}
