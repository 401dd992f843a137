/*
 * Draws an operator node as its string form at the node's position. It uses the same text size,
 * color and offsets as the number renderer but a cyan debug paint.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodeRenderers

import android.graphics.Canvas
import android.graphics.Color
import android.support.v4.content.ContextCompat

import com.VelneTra.tapemeasurecalculator.App
import com.VelneTra.tapemeasurecalculator.R
import com.VelneTra.tapemeasurecalculator.calculator.nodes.DEFAULT_TEXT_SIZE
import com.VelneTra.tapemeasurecalculator.calculator.nodes.OperatorNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.X_OFFSET
import com.VelneTra.tapemeasurecalculator.calculator.nodes.Y_OFFSET

object OperatorNodeRenderer: NodeRenderer<OperatorNode>() {

    init {
        debugPaint.color = Color.CYAN
        paint.textSize = DEFAULT_TEXT_SIZE
        paint.color = ContextCompat.getColor(App.instance, R.color.colorPrimaryDark)
    }

    override fun render(canvas: Canvas, node: OperatorNode) {
        super.render(canvas, node)
        // drawText takes y as the text baseline, so Y_OFFSET shifts where the baseline sits
        // against node.y.
        canvas.drawText(node.toString(), node.x + X_OFFSET, node.y - Y_OFFSET, paint)
    }
}
