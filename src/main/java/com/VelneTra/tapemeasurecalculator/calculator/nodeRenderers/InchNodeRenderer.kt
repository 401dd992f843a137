/*
 * Draws an inch node as its toString() text in the primary-dark monospace paint. The base class
 * first draws the debug box and highlight line when they are enabled.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodeRenderers

import android.graphics.Canvas
import android.graphics.Color
import android.support.v4.content.ContextCompat
import com.VelneTra.tapemeasurecalculator.App
import com.VelneTra.tapemeasurecalculator.R
import com.VelneTra.tapemeasurecalculator.calculator.nodes.DEFAULT_TEXT_SIZE
import com.VelneTra.tapemeasurecalculator.calculator.nodes.InchNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.X_OFFSET
import com.VelneTra.tapemeasurecalculator.calculator.nodes.Y_OFFSET

object InchNodeRenderer: NodeRenderer<InchNode>() {

    /**
     * The colour lookup reads App.instance on first use of the object. Magenta marks this node's
     * debug box.
     */
    init {
        debugPaint.color = Color.MAGENTA
        paint.textSize = DEFAULT_TEXT_SIZE
        paint.color = ContextCompat.getColor(App.instance, R.color.colorPrimaryDark)
    }

    override fun render(canvas: Canvas, node: InchNode) {
        super.render(canvas, node)

        val text = node.toString()
        // The text baseline is Y_OFFSET above node.y, the node's bottom edge.
        canvas.drawText(text, node.x + X_OFFSET, node.y - Y_OFFSET, paint)
    }
}
