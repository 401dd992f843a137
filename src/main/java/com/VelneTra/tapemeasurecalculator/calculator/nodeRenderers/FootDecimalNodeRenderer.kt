/*
 * Draws a foot-decimal node as one line of its toString() text, using the monospace primary-dark
 * paint. The text is drawn after the base class has drawn any debug box or highlight line, so it
 * sits on top of them.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodeRenderers

import android.graphics.Canvas
import android.graphics.Color
import android.support.v4.content.ContextCompat
import com.VelneTra.tapemeasurecalculator.App
import com.VelneTra.tapemeasurecalculator.R
import com.VelneTra.tapemeasurecalculator.calculator.nodes.DEFAULT_TEXT_SIZE
import com.VelneTra.tapemeasurecalculator.calculator.nodes.FootDecimalNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.X_OFFSET
import com.VelneTra.tapemeasurecalculator.calculator.nodes.Y_OFFSET

object FootDecimalNodeRenderer: NodeRenderer<FootDecimalNode>() {

    /**
     * This runs once, when the singleton is first used, and reads App.instance to resolve the
     * colour. Black is the debug box colour, which only shows while drawDebug is set.
     */
    init {
        debugPaint.color = Color.BLACK
        paint.textSize = DEFAULT_TEXT_SIZE
        paint.color = ContextCompat.getColor(App.instance, R.color.colorPrimaryDark)
    }

    override fun render(canvas: Canvas, node: FootDecimalNode) {
        super.render(canvas, node)

        val text = node.toString()
        // node.y is the node's bottom edge, so the baseline sits Y_OFFSET above it and X_OFFSET in
        // from the left.
        canvas.drawText(text, node.x + X_OFFSET, node.y - Y_OFFSET, paint)
    }
}
