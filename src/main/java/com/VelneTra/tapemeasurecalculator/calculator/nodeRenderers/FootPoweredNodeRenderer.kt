/*
 * Draws a foot value with an exponent. The value text is drawn in the normal paint, and the power
 * is drawn in a smaller red paint up at the top of the node. The base render draws the debug box
 * and highlight first. measurePoweredText exposes the exponent paint's width for sizing.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodeRenderers

import android.graphics.Canvas
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.TextPaint
import com.VelneTra.tapemeasurecalculator.App
import com.VelneTra.tapemeasurecalculator.R
import com.VelneTra.tapemeasurecalculator.calculator.nodes.DEFAULT_TEXT_SIZE
import com.VelneTra.tapemeasurecalculator.calculator.nodes.FootPoweredNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.NODE_HEIGHT
import com.VelneTra.tapemeasurecalculator.calculator.nodes.POWER_TEXT_SIZE
import com.VelneTra.tapemeasurecalculator.calculator.nodes.X_OFFSET
import com.VelneTra.tapemeasurecalculator.calculator.nodes.Y_OFFSET

object FootPoweredNodeRenderer: NodeRenderer<FootPoweredNode>() {

    /**
     * A second paint is needed because the exponent uses POWER_TEXT_SIZE and red, while the
     * inherited paint stays at DEFAULT_TEXT_SIZE.
     */
    private val powerPaint = TextPaint()

    init {
        debugPaint.color = Color.LTGRAY
        powerPaint.textSize = POWER_TEXT_SIZE
        powerPaint.color = Color.RED
        paint.textSize = DEFAULT_TEXT_SIZE
        paint.color = ContextCompat.getColor(App.instance, R.color.colorPrimaryDark)
    }

    override fun render(canvas: Canvas, node: FootPoweredNode) {
        super.render(canvas, node)

        // The exponent's x comes from measuring the value with the same paint it is drawn with, so
        // it starts where the value's glyphs end. Its baseline is node.y - NODE_HEIGHT +
        // POWER_TEXT_SIZE, which is one exponent text height below the node's top edge.
        val text = node.toString()
        canvas.drawText(text, node.x + X_OFFSET, node.y - Y_OFFSET, paint)
        // The power is drawn as a superscript right after the value text
        canvas.drawText(node.value.power.toString(), node.x + measureText(text) + X_OFFSET, node.y - NODE_HEIGHT + POWER_TEXT_SIZE, powerPaint)
    }

    /**
     * Measures with powerPaint, not paint, so the width matches the exponent's smaller size.
     */
    fun measurePoweredText(text: String) = powerPaint.measureText(text)
}
