/*
 * Draws a tape-measure node by passing each non-null part to that part's renderer.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodeRenderers

import android.graphics.Canvas

import com.VelneTra.tapemeasurecalculator.calculator.nodes.TapeMeasureNode

object TapeMeasureNodeRenderer: NodeRenderer<TapeMeasureNode>() {

    /**
     * Parts are drawn in the order foot, inch, incomplete fraction, fraction, so a later part
     * paints over an earlier one where they overlap.
     */
    override fun render(canvas: Canvas, node: TapeMeasureNode) {
        super.render(canvas, node)
        node.footNode?.let {
            FootNodeRenderer.render(canvas, it)
        }
        node.inchNode?.let {
            InchNodeRenderer.render(canvas, it)
        }
        node.incompleteFractionNode?.let {
            IncompleteFractionNodeRenderer.render(canvas, it)
        }
        node.fractionNode?.let {
            FractionNodeRenderer.render(canvas, it)
        }
    }
}
