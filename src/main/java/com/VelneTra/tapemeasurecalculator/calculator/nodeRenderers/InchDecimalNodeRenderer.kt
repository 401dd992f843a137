/*
 * Draws an inch-decimal node as a single line of its toString() text in the primary-dark monospace
 * paint, over any debug box or highlight line that the base render draws first.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodeRenderers

import android.graphics.Canvas
import android.graphics.Color
import android.support.v4.content.ContextCompat
import com.VelneTra.tapemeasurecalculator.App
import com.VelneTra.tapemeasurecalculator.R
import com.VelneTra.tapemeasurecalculator.calculator.nodes.DEFAULT_TEXT_SIZE
import com.VelneTra.tapemeasurecalculator.calculator.nodes.InchDecimalNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.X_OFFSET
import com.VelneTra.tapemeasurecalculator.calculator.nodes.Y_OFFSET

object InchDecimalNodeRenderer: NodeRenderer<InchDecimalNode>() {

    /**
     * This runs on the singleton's first use and reads App.instance for the colour. Black applies
     * only to the debug outline.
     */
    init {
        debugPaint.color = Color.BLACK
        paint.textSize = DEFAULT_TEXT_SIZE
        paint.color = ContextCompat.getColor(App.instance, R.color.colorPrimaryDark)
    }

    override fun render(canvas: Canvas, node: InchDecimalNode) {
        super.render(canvas, node)

        val text = node.toString()
        // The baseline is placed Y_OFFSET above the bottom edge node.y, and X_OFFSET past node.x.
        canvas.drawText(text, node.x + X_OFFSET, node.y - Y_OFFSET, paint)
    }
}
