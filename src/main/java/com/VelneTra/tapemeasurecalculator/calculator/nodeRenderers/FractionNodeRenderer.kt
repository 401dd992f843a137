/*
 * Draws a completed fraction node in the accent colour at FRACTION_TEXT_SIZE, raised above the
 * line used by the whole-number nodes. The base render's debug box and highlight are still drawn
 * even when the fraction text itself is not.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodeRenderers

import android.graphics.Canvas
import android.graphics.Color
import android.support.v4.content.ContextCompat
import com.VelneTra.tapemeasurecalculator.App
import com.VelneTra.tapemeasurecalculator.R
import com.VelneTra.tapemeasurecalculator.calculator.nodes.FRACTION_TEXT_SIZE
import com.VelneTra.tapemeasurecalculator.calculator.nodes.FRACTION_Y_OFFSET
import com.VelneTra.tapemeasurecalculator.calculator.nodes.FractionNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.X_OFFSET
import com.VelneTra.tapemeasurecalculator.calculator.nodes.Y_OFFSET

object FractionNodeRenderer: NodeRenderer<FractionNode>() {

    init {
        debugPaint.color = Color.RED
        // The fraction uses its own text size and the accent colour, unlike the primary-dark
        // whole-number renderers.
        paint.textSize = FRACTION_TEXT_SIZE
        paint.color = ContextCompat.getColor(App.instance, R.color.colorAccent)
    }

    override fun render(canvas: Canvas, node: FractionNode) {
        super.render(canvas, node)

        // Only the first character is checked, so any text that begins with 0 is skipped.
        val text = node.toString()
        // Fractions whose text starts with "0" are not drawn
        if (text.first().toString() != "0") {
            // FRACTION_Y_OFFSET is subtracted on top of Y_OFFSET, which lifts the baseline above
            // the one used by the whole-number nodes.
            canvas.drawText(text, node.x + X_OFFSET, node.y - FRACTION_Y_OFFSET - Y_OFFSET, paint)
        }
    }
}
