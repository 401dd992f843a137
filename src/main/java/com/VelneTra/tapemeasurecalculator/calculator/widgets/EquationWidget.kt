/*
 * Draws an Equation's nodes, its cursor and an optional tape measure image, and turns touches into
 * scrolling, cursor taps and cursor drags. Changes to the equation arrive through
 * EquationListener; each one lays the rows out again through EquationWidgetRowManager and then
 * moves the cursor for the new layout, in that order. While the view is attached, a
 * CursorFlashManager toggles the cursor through blink(). A CursorExtensionTimer hides the cursor
 * extension 2 seconds after a tap shows it, and stays paused while the extension is dragged. Only
 * one pointer is tracked at a time.
 */
package com.VelneTra.tapemeasurecalculator.calculator.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.support.v4.content.ContextCompat
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.VelneTra.tapemeasurecalculator.R
import com.VelneTra.tapemeasurecalculator.calculator.equation.Equation
import com.VelneTra.tapemeasurecalculator.calculator.equation.EquationListener
import com.VelneTra.tapemeasurecalculator.calculator.nodeRenderers.NodeRendererPool
import com.VelneTra.tapemeasurecalculator.calculator.nodes.EquationNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.LinkedNodeList
import com.VelneTra.tapemeasurecalculator.calculator.nodes.TapeMeasureNode
import com.VelneTra.tapemeasurecalculator.common.Prefs
import com.VelneTra.tapemeasurecalculator.logCursorPlaceByClick
import kotlin.math.max
import kotlin.math.min

class EquationWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : View(context, attrs), EquationListener, CursorFlashCallback {

    /**
     * Set only when the equation is answered, the preference allows it and the first node is a
     * TapeMeasureNode; otherwise onDraw fills the background with paint.
     */
    private var tapeMeasureRenderer: TapeMeasureRenderer? = null
    private val paint = TextPaint().also {
        it.color = ContextCompat.getColor(this.context, R.color.white)
    }
    private val nodeRendererPool = NodeRendererPool()
    private var lastEventYPosition = -1f
    /**
     * -1 means no pointer is tracked; any other value makes later downs be ignored until that
     * pointer lifts or the gesture is cancelled.
     */
    private var currentEventPointerId = -1
    /**
     * Sum of the vertical moves in this gesture; beyond 2 px either way the gesture counts as a
     * scroll, and lifting then does not click.
     */
    private var rawYScroll: Float = 0f
    private var hasScrolled = false
    private var isDraggingCursor = false
    private var dragCursorStartX = 0f

    /**
     * The listener moves from the old equation to the new one, so only the current equation
     * notifies this view, and a full relayout is then scheduled.
     */
    var equation = Equation()
        set(value) {
            value.equationListeners.add(this)
            equation.equationListeners.remove(this)
            field = value
            equationChanged()
        }

    private val rowManager = EquationWidgetRowManager()
    /**
     * Runs on the main thread and only clears the flag, so the extension vanishes on the next
     * redraw, such as the next blink.
     */
    private val cursorExtensionTimer = CursorExtensionTimer(2000) {
        equation.cursor.shouldDisplayExtension = false
    }

    // Blinks every 600 ms while attached; the manager's thread keeps a reference to this view.
    private val cursorFlashManager = CursorFlashManager(600, this)

    /**
     * The setter does not run for the initial value, so the default equation is registered here.
     */
    init {
        equation.equationListeners.add(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        cursorFlashManager.start()
    }

    override fun onDetachedFromWindow() {
        cursorFlashManager.stop()
        super.onDetachedFromWindow()
    }

    /**
     * Called on the main thread, posted by the flash manager every 600 ms.
     */
    override fun blink(on: Boolean) {
        equation.cursor.on = on
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // UNSPECIFIED takes the larger of the wrapped row height and the given size, and AT_MOST
        // the smaller; for example, AT_MOST 800 with wrappedHeight 300 gives 300. Both of these
        // scroll to the bottom, while EXACTLY keeps the current scroll.
        when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.UNSPECIFIED -> {
                val width = MeasureSpec.getSize(widthMeasureSpec)
                val height = max(rowManager.wrappedHeight, MeasureSpec.getSize(heightMeasureSpec))

                setMeasuredDimension(width, height)
                onWidgetsSizeChanged(width.toFloat(), height.toFloat(), true)
            }
            MeasureSpec.EXACTLY -> {
                val width = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
                val height = View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)

                setMeasuredDimension(width, height)
                onWidgetsSizeChanged(width.toFloat(), height.toFloat(), false)
            }
            MeasureSpec.AT_MOST -> {
                val width = MeasureSpec.getSize(widthMeasureSpec)
                val height = min(rowManager.wrappedHeight, MeasureSpec.getSize(heightMeasureSpec))

                setMeasuredDimension(width, height)
                onWidgetsSizeChanged(width.toFloat(), height.toFloat(), true)
            }
        }
    }

    private fun onWidgetsSizeChanged(width: Float, height: Float, scrollToBottom: Boolean) {
        rowManager.layoutRows(width, height, equation.linkedNodeList)

        if (scrollToBottom) rowManager.scrollToBottom()
        // The cursor gets the view's centre point after the rows have been laid out for the new
        // size.
        equation.cursor.updateForLayoutChange(width / 2f, height / 2f)

        requestLayout()
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return

        // The fallback rectangle is drawn only when no renderer is set.
        tapeMeasureRenderer?.render(canvas) ?: canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)

        var node = equation.linkedNodeList.firstNode
        while (node != null) {
            nodeRendererPool.getNodeRenderer(node).render(canvas, node)
            node = node.next
        }

        // Drawn after the nodes so that the cursor sits on top of them.
        if (equation.isMutable) equation.cursor.render(canvas)
        rowManager.debugDraw(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (currentEventPointerId != -1) return true

                // Tracking is dropped in the catch below if the event rejects this value in getY
                // or getX.
                currentEventPointerId = event.getPointerId(event.actionIndex)

                try {
                    lastEventYPosition = event.getY(currentEventPointerId)

                    val x = event.getX(currentEventPointerId)
                    val y = event.getY(currentEventPointerId)

                    // A drag starts only when the touch lands on a shown extension; pausing the
                    // timer keeps the extension visible during the drag.
                    if (equation.cursor.shouldDisplayExtension && equation.cursor.inBounds(x, y)) {
                        cursorExtensionTimer.pause()
                        isDraggingCursor = true
                        dragCursorStartX = x
                    }
                } catch (e: IllegalArgumentException) {
                    currentEventPointerId = -1
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                if (event.getPointerId(event.actionIndex) != currentEventPointerId) return true

                currentEventPointerId = -1

                rawYScroll = 0.0f
                isDraggingCursor = false
                // Restarts the full 2-second countdown for the extension.
                cursorExtensionTimer.resume()

                // A lift without a scroll places the cursor on a mutable equation; on an immutable
                // one it fires the click listeners.
                if (!hasScrolled) {
                    if (equation.isMutable) handleClick(event.x, event.y)
                    else performClick()
                } else {
                    hasScrolled = false
                }
            }
            // Resets all gesture state without treating the touch as a click.
            MotionEvent.ACTION_CANCEL -> {
                currentEventPointerId = -1
                rawYScroll = 0.0f
                hasScrolled = false
                isDraggingCursor = false
                cursorExtensionTimer.resume()
            }
            MotionEvent.ACTION_MOVE -> {
                val pointerId = event.getPointerId(event.actionIndex)

                if (pointerId != currentEventPointerId) return true

                if (isDraggingCursor) {
                    val x = event.getX(currentEventPointerId)
                    val y = event.getY(currentEventPointerId)

                    // The cursor moves only after more than 5 px of horizontal travel since the
                    // last placement; for example, starting at 100, a move to 104 does nothing and
                    // a move to 106 places the cursor and makes 106 the new start.
                    if (kotlin.math.abs(x - dragCursorStartX) > 5) {
                        dragCursorStartX = x

                        var node = equation.linkedNodeList.firstNode
                        while (node != null) {
                            // The loop does not stop at a match, so when several nodes contain the
                            // point, the last one decides where the cursor goes.
                            if (node.inBounds(x, y - equation.cursor.dragYOffset)) {
                                equation.cursor.placeAt(x, node)
                                invalidate()
                            }

                            node = node.next
                        }
                    }

                    return true
                }

                val currentYPosition = event.getY(currentEventPointerId)
                // lastEventYPosition changes only after a successful scroll, so dY is measured
                // from there. For example, a down at 100 and then moves to 101 and 102 give dY
                // values of 1 and 2 and raw sums of 1 and 3, so the second move scrolls by 2.
                val dY = currentYPosition - lastEventYPosition
                rawYScroll += dY

                if (equation.isMutable && (rawYScroll > 2f || rawYScroll < -2)) {
                    hasScrolled = true

                    if (equation.isMutable && rowManager.scroll(dY)) {
                        lastEventYPosition = event.getY(currentEventPointerId)
                        equation.cursor.updateForLayoutChange(width / 2f, height / 2f)
                        invalidate()
                    }
                }
            }
        }

        return true
    }

    override fun equationUpdated() {
        updateTapeMeasureRenderer()

        // The view stays pinned to the bottom after the relayout only if it was at the bottom
        // before it.
        val wasAtBottom = rowManager.isAtBottom
        rowManager.layoutRows(width.toFloat(), height.toFloat(), equation.linkedNodeList)
        if (wasAtBottom) rowManager.scrollToBottom()
        equation.cursor.updateForLayoutChange(width.toFloat() / 2f, height / 2f)
        invalidate()
    }

    override fun equationSolved(saveInHistory: Boolean, linkedNodeList: LinkedNodeList) { /* No-op */ }

    /**
     * A null node leaves the view unchanged; otherwise the rows scroll so that the failing node is
     * shown.
     */
    override fun equationError(node: EquationNode?, message: String) {
        node?.let {
            rowManager.scrollToNode(it)
            equation.cursor.updateForLayoutChange(width.toFloat() / 2f, height / 2f)
            invalidate()
        }
    }

    private fun handleClick(x: Float, y: Float) {
        // A tap on the cursor shows the extension and starts the countdown; start() does nothing
        // if a countdown is already running.
        if (equation.cursor.inBounds(x, y)) {
            equation.cursor.shouldDisplayExtension = true
            cursorExtensionTimer.start()
            return
        }

        // The cursor is placed in the first node that contains the tap and is forced visible so it
        // shows at once.
        var node = equation.linkedNodeList.firstNode
        while (node != null) {
            if (node.inBounds(x, y)) {
                logCursorPlaceByClick()
                equation.cursor.placeAt(x, node)
                equation.cursor.on = true
                invalidate()
                return
            }

            node = node.next
        }

        // A tap that hits neither the cursor nor a node falls through to the click listeners.
        performClick()
    }

    private fun equationChanged() {
        updateTapeMeasureRenderer()

        // Posted, so width and height are read when the message runs, not when the equation is
        // assigned.
        post {
            rowManager.layoutRows(width.toFloat(), height.toFloat(), equation.linkedNodeList)
            rowManager.scrollToBottom()
            equation.cursor.updateForLayoutChange(width.toFloat() / 2f, height / 2f)
            requestLayout()
        }
    }

    private fun updateTapeMeasureRenderer() {
        tapeMeasureRenderer = if (Prefs.showTapeMeasureImage && equation.isAnswered) {
            val node = equation.linkedNodeList.firstNode
            if (node is TapeMeasureNode) {
                val fraction = node.fractionNode?.getFraction()
                // Missing nodes count as 0, and the sum is cut to an integer; for example, values
                // of 12.0 and 5.5 pass 17.
                val inches = (node.footNode?.value?.value ?: 0.0) + (node.inchNode?.value?.value ?: 0.0)
                TapeMeasureRenderer(this.context, width.toFloat(), height.toFloat(), inches.toInt(), fraction)
            } else null
        } else null
    }
}
