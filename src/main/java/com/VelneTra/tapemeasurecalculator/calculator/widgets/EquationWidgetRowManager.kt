/*
 * Flows equation nodes into horizontally centred rows that fit a padded area, and moves those rows
 * up and down when they do not all fit. layoutRows must run first: it sets the padded area,
 * refills the reused Row objects from the linked node list and then positions them. The scroll
 * methods later change only yOffset, clamp it with checkYOffset and push the new y positions to
 * every row through updateRowsForPositionChange. Rows are appended but never removed, so the
 * counts here include only rows that hold nodes.
 */
package com.VelneTra.tapemeasurecalculator.calculator.widgets

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect

import com.VelneTra.tapemeasurecalculator.calculator.nodes.EquationNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.LinkedNodeList
import com.VelneTra.tapemeasurecalculator.calculator.nodes.NODE_HEIGHT
import com.VelneTra.tapemeasurecalculator.common.dpToPx

internal class EquationWidgetRowManager {
    companion object {
        /**
         * Held in the companion object, so one switch covers every instance.
         */
        var drawDebug = false
    }

    private val horizontalPadding = 20.dpToPx()
    private val topPadding = 0.dpToPx()
    private val bottomPadding = 10.dpToPx()

    private val availableRec = Rect(0, 0, 0, 0)
    private var yOffset = availableRec.top.toFloat()
    private val debugPaint = Paint().apply {
        color = Color.RED
        style = Paint.Style.STROKE
        strokeWidth = 6f
    }

    /**
     * Starts with one zero-width row; layoutRows resets all widths before use, and rows left empty
     * by a shorter layout stay in the list.
     */
    private val rows = mutableListOf(Row())

    fun debugDraw(canvas: Canvas) {
        if (drawDebug)
            canvas.drawRect(availableRec, debugPaint)
    }

    fun getWrappedHeight(): Int = populatedRows() * NODE_HEIGHT.toInt() + topPadding + bottomPadding

    private fun canScroll() = populatedRows() > 1

    fun scroll(amount: Float): Boolean =
        if (canScroll()) {
            yOffset = yOffset.plus(amount)
            checkYOffset()
            updateRowsForPositionChange()
            true
        } else {
            false
        }

    fun scrollToNode(node: EquationNode, alignment: Alignment = Alignment.Center): Boolean =
        if (canScroll()) {
            // forEach is inline, so the return true inside exits scrollToNode itself at the first
            // row holding the node.
            rows.withIndex().forEach { (i, row) ->
                val rowIndex = i + 1
                if (row.hasNode(node)) {
                    // Row n (1-based) is placed at NODE_HEIGHT * n + yOffset, ignoring topPadding.
                    // With NODE_HEIGHT 100, area height 200 and row 3, the default gives -100,
                    // putting the row at 200; Top subtracts another 100, putting it at 100; Center
                    // subtracts 50, putting it at 150.
                    yOffset = when (alignment){
                        Alignment.Top -> -(NODE_HEIGHT * rowIndex - availableRec.height()) - (availableRec.height() - NODE_HEIGHT)
                        Alignment.Center -> -(NODE_HEIGHT * rowIndex - availableRec.height()) - ((availableRec.height()/2) - (NODE_HEIGHT/2))
                        //Bottom is default behavior
                        else -> -(NODE_HEIGHT * rowIndex - availableRec.height())
                    }
                    checkYOffset()
                    updateRowsForPositionChange()
                    return true
                }
            }
            false
        } else
            false


    fun scrollToBottom() {
        if (canScroll()) {
            // Same value checkYOffset uses as its lower limit.
            yOffset =
                    -(populatedRows() * NODE_HEIGHT + topPadding + bottomPadding - availableRec.height())
            updateRowsForPositionChange()
        }
    }

    fun isAtBottom() =
        populatedRows() * NODE_HEIGHT <= availableRec.height() ||
        yOffset == -(populatedRows() * NODE_HEIGHT + topPadding + bottomPadding - availableRec.height())


    fun layoutRows(width: Float, height: Float, nodes: LinkedNodeList) {
        availableRec.set(horizontalPadding / 2, topPadding, width.toInt() - (horizontalPadding / 2), height.toInt() - bottomPadding)

        rows.forEach { it.reset(availableRec.width().toFloat()) }
        var currentRowIndex = 0
        var currentNode: EquationNode? = nodes.firstNode
        while (currentNode != null) {
            // A node that does not fit moves to the next row and is added there without another
            // check, so a node wider than the whole row still gets a row, with a negative start
            // offset.
            if (!rows[currentRowIndex].hasSpace(currentNode)) {
                currentRowIndex++

                if (rows.size <= currentRowIndex) {
                    rows.add(Row(availableRec.width().toFloat()))
                }
            }

            rows[currentRowIndex].addNode(currentNode)
            currentNode = currentNode.next
        }
        if (hasMultiplePopulatedRows()) {
            checkYOffset()
            updateRowsForPositionChange()
        } else {
            // With one row there is nothing to scroll, so it is placed at a fixed y of half the
            // area height plus NODE_HEIGHT.
            rows[0].layoutNodes(availableRec.height() / 2 + NODE_HEIGHT)
        }
    }

    private fun hasMultiplePopulatedRows() = rows.size > 1 && rows[1].hasNodes()

    private fun populatedRows() = rows.count { it.hasNodes() }

    private fun totalRowHeight() = populatedRows() * NODE_HEIGHT

    //Sanitize the y offset to be within the available space
    private fun checkYOffset() {
        // Lower limit for yOffset: with three rows of 100, paddings summing to 30 and an area 200
        // high, it is -130. yOffset then stays between that limit and the area's top.
        val minScroll = -(totalRowHeight() + topPadding + bottomPadding -
                availableRec.height())
        if (yOffset < minScroll) {
            yOffset = minScroll
        }

        if (yOffset > availableRec.top) {
            yOffset = availableRec.top.toFloat()
        }
    }

    private fun updateRowsForPositionChange() {
        // Each row gets the next y, one NODE_HEIGHT apart, including empty rows left over from
        // earlier layouts.
        var rowOffset = NODE_HEIGHT + yOffset + topPadding
        rows.forEach {
            it.layoutNodes(rowOffset)
            rowOffset += NODE_HEIGHT
        }
    }

    inner class Row(var width: Float = 0f) {
        private var totalRendererWidth = 0f
        private var xOffsetStart = 0f
        private val nodes = mutableListOf<EquationNode>()

        fun reset(rowWidth: Float) {
            width = rowWidth
            xOffsetStart = 0f
            totalRendererWidth = 0f
            nodes.clear()
        }

        fun hasSpace(node: EquationNode) = totalRendererWidth + node.width <= width

        fun hasNodes() = nodes.size > 0

        fun hasNode(node: EquationNode) = nodes.contains(node)

        fun addNode(node: EquationNode) {
            totalRendererWidth += node.width
            // Recentres after every addition: in a 300-wide row, nodes of 100 and 120 leave 80
            // free, so the row starts at 40.
            xOffsetStart = (width - totalRendererWidth) / 2
            nodes.add(node)
        }

        fun layoutNodes(yOffset: Float) {
            var currentNodeOffset = xOffsetStart + availableRec.left
            nodes.forEach {
                it.updatePosition(currentNodeOffset, yOffset + availableRec.top)
                currentNodeOffset += it.width
            }
        }
    }
}
