/*
 * Provides the shared base for the node renderers. Each subclass sets up the protected paints in
 * its init block and calls super.render before drawing its own text. This way the optional debug
 * outline and the highlight line are laid down underneath that text. node.y is treated as the
 * bottom edge, and node.y - NODE_HEIGHT as the top.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodeRenderers

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import com.VelneTra.tapemeasurecalculator.calculator.nodes.EquationNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.NODE_HEIGHT
import com.VelneTra.tapemeasurecalculator.common.dpToPx

abstract class NodeRenderer<T : EquationNode> {
    companion object {
        /**
         * This flag lives in the companion object, so one switch turns debug outlines on or off
         * for every renderer at once.
         */
        var drawDebug = false
    }

    protected val paint = TextPaint().apply {
        typeface = Typeface.MONOSPACE
    }

    private val highlightPaint = Paint().apply {
        color = Color.RED
    }

    protected val debugPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 4F
    }

    /**
     * Sets the thickness of the highlight line drawn just below the node.
     */
    private val errorLineHeight = dpToPx(1)

    /**
     * The result depends on the size and typeface that each subclass gave paint in its init.
     */
    fun measureText(text: String) = paint.measureText(text)


    open fun render(canvas: Canvas, node: T) {
        if (drawDebug) {
            // The outline spans the node's width and rises NODE_HEIGHT from the bottom edge
            // node.y.
            canvas.drawRect(node.x, node.y, node.x + node.width, node.y - NODE_HEIGHT, debugPaint)
        }

        // Highlighted nodes get a line drawn beneath them
        if (node.isHighlighted) {
            // The line runs from node.y downward by errorLineHeight, across the full node width.
            canvas.drawRect(node.x, node.y, node.x + node.width, node.y + errorLineHeight, highlightPaint)
        }
    }
}
