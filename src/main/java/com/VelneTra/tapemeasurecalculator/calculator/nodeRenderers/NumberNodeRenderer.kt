/*
 * Draws a number node as its string form at the node's position, in the app's dark primary color
 * at the default text size, after the base renderer has drawn.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodeRenderers

import android.graphics.Canvas
import android.graphics.Color
import android.support.v4.content.ContextCompat

import com.VelneTra.tapemeasurecalculator.App
import com.VelneTra.tapemeasurecalculator.R
import com.VelneTra.tapemeasurecalculator.calculator.nodes.DEFAULT_TEXT_SIZE
import com.VelneTra.tapemeasurecalculator.calculator.nodes.NumberNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.X_OFFSET
import com.VelneTra.tapemeasurecalculator.calculator.nodes.Y_OFFSET

object NumberNodeRenderer: NodeRenderer<NumberNode>() {

    /**
     * Runs once, on first use of this object, and reads a color through App.instance, so
     * App.instance must already be set by then.
     */
    init {
        debugPaint.color = Color.LTGRAY
        paint.textSize = DEFAULT_TEXT_SIZE
        paint.color = ContextCompat.getColor(App.instance, R.color.colorPrimaryDark)
    }

    override fun render(canvas: Canvas, node: NumberNode) {
        super.render(canvas, node)
        canvas.drawText(node.toString(), node.x + X_OFFSET, node.y - Y_OFFSET, paint)
    }
}
