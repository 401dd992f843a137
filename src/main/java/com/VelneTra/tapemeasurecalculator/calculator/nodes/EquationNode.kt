/*
 * Holds the state that all equation nodes share: links to the neighbours in a doubly linked chain,
 * a screen position and a width for layout and hit-testing, and flags for highlighting and display
 * requests. Subclasses override the text-index methods. Their defaults of -1 mean the node has no
 * editable characters.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodes

import com.VelneTra.tapemeasurecalculator.calculator.EquationCursor
import com.VelneTra.tapemeasurecalculator.calculator.Position

abstract class EquationNode {
    var previous: EquationNode? = null
    var next: EquationNode? = null
    var x = 0f
        protected set
    var y = 0f
        protected set
    var width = 0f
        protected set
    var isHighlighted = false
        private set
    var isRequestingDisplay = false
        private set

    open fun updatePosition(x: Float, y: Float) {
        this.x = x
        this.y = y
    }

    /**
     * A point is inside when it lies within width to the right of x and in the band from y minus
     * NODE_HEIGHT up to y.
     */
    open fun inBounds(x: Float, y: Float): Boolean {
        return x >= this.x && x <= this.x + width && y <= this.y && y >= this.y - NODE_HEIGHT
    }

    abstract fun unlinkedCopy(): EquationNode

    open fun getIndexOf(touchX: Float): Int {
        return -1
    }

    open fun getPositionOfIndex(index: Int): Position {
        return Position(x + X_OFFSET + index * getCharWidth(), y)
    }

    open fun getCharWidth(): Float {
        return -1f
    }

    open fun getLastIndex(): Int {
        return -1
    }

    /**
     * With the default last index of -1, this is false for any index of 0 or more, so a node that
     * keeps the defaults never splits.
     */
    open fun shouldSplit(index: Int): Boolean {
        return index < getLastIndex()
    }

    open fun highlight() {
        isHighlighted = true
    }

    open fun unhighlight() {
        isHighlighted = false
    }

    open fun requestDisplay() {
        isRequestingDisplay = true
    }

    open fun hasBeenDisplayed() {
        isRequestingDisplay = false
    }

    open fun placingCursorAt(index: Int, cursor: EquationCursor) {
        // nothing to be done at this time
    }
}
