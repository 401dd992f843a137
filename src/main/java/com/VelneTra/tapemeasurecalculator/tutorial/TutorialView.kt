/*
 * An overlay that dims everything under it with a translucent layer and cuts clear rectangles over
 * a highlighted view and an equation widget, with a chat-bubble TextView placed beside the
 * highlight. highlightView sets the bubble text, then after a post updates holeRect and the bubble
 * position; setEquationView keeps a second, independent hole. Touches drive a step counter:
 * nextStep hands onNext the current index and then increments it, so the caller decides what each
 * step shows.
 */
package com.VelneTra.tapemeasurecalculator.tutorial

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.VelneTra.tapemeasurecalculator.R
import com.VelneTra.tapemeasurecalculator.calculator.widgets.EquationWidget
import com.VelneTra.tapemeasurecalculator.common.dpToPx
import com.VelneTra.tapemeasurecalculator.common.spToPx

class TutorialView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val textView: TextView = TextView(context)
    private val paint: Paint
    private val holePaint: Paint
    private var holeRect: Rect? = null
    private var equationRect: Rect? = null
    /**
     * Index handed to onNext before it is incremented, so the first call receives 0.
     */
    private var currentStep = 0

    var onNext: ((Int) -> Unit)? = null
        set(value) {
            field = value
            nextStep()
        }

    init {
        // FrameLayout skips onDraw by default; without this the dim layer and holes are never
        // drawn.
        setWillNotDraw(false)

        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        layoutParams.marginEnd = dpToPx(16)
        layoutParams.marginStart = dpToPx(16)

        val padding = dpToPx(4)

        textView.apply {
            setTextColor(ContextCompat.getColor(context, R.color.black))
            background = ContextCompat.getDrawable(context, R.drawable.chat_bubble)
            setLayoutParams(layoutParams)
            textSize = spToPx(5).toFloat()
            x = 0f
            y = 0f
            gravity = Gravity.CENTER
            setPadding(padding,padding,padding,padding)
        }

        addView(textView)

        paint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.transparent_white)
        }
        holePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.black)
            style = Paint.Style.FILL
            // CLEAR erases pixels rather than painting them, so the rect becomes a see-through
            // hole; the colour has no visible effect.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

    }

    override fun onDraw(canvas: Canvas) {
        // Drawing into an offscreen layer keeps CLEAR from erasing the content beneath; restore
        // composites the punched layer back.
        canvas.saveLayer(null, paint, Canvas.ALL_SAVE_FLAG)
        canvas.drawPaint(paint)

        holeRect?.let { canvas.drawRect(it, holePaint) }
        equationRect?.let { canvas.drawRect(it, holePaint) }

        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        holeRect?.also {
           // Returning false leaves the touch unconsumed, so it can reach views beneath the
           // overlay.
           if(it.contains(event.x.toInt(), event.y.toInt())) {
               nextStep()
               return false
           }
        } ?: run {
            nextStep()
            return true
        }
        // Touch outside the hole is swallowed without advancing.
        return true
    }

    private fun nextStep(){
        onNext?.invoke(currentStep)
        currentStep++
    }

    fun setEquationView(equationView: EquationWidget) {
        // Created once, then reused on later calls.
        equationRect?: run {
            equationRect = Rect()
        }
        // Uses x and y relative to the widget's parent, so the hole lines up only when that parent
        // shares this overlay's coordinates.
        equationRect?.set(equationView.x.toInt(), equationView.y.toInt(),
            equationView.x.toInt() + equationView.width,
            equationView.y.toInt() + equationView.height
        )
        invalidate()
    }

    fun highlightView(view: View?, text: String?) {
        textView.text = text

        // Deferred so this view, the target and the bubble have measured sizes before positions
        // are computed.
        post {
            view?.also {
                holeRect?: run {
                    holeRect = Rect() // Rect that defines the area to be highlighted
                }
                holeRect?.set(view.x.toInt(), view.y.toInt(), view.x.toInt() + view.width, view.y.toInt() + view.height)
                // Example: height 2000, view.y 1500 lies in the lower half, so the bubble sits
                // above at 1500 minus its height minus 15dp.
                textView.y = if (view.y > height / 2) {
                    view.y - textView.height - dpToPx(15)
                } else {
                    view.y + view.height + dpToPx(15)
                }
            } ?: run {
                // Null view clears the hole and centres the bubble vertically.
                holeRect = null
                textView.y = (height / 2 - textView.height.toFloat() / 2)
            }
            invalidate()
        }
    }
}
