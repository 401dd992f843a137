// Stand-in for Google Mobile Ads, which needs Google's ad service that can't be had here: a View that
// shows a plain solid banner with the word "Ad" once an ad is loaded.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

class AdView(context: Context) : View(context) {
    private var adSize: AdSize? = null
    private var loaded = false
    var adUnitId: String = ""
    private val background = Paint().apply { color = Color.rgb(0x3A, 0x3A, 0x3A) }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = 14f * context.resources.displayMetrics.density
    }

    fun setAdSize(size: AdSize) {
        adSize = size
        requestLayout()
    }

    /**
     * Ignores the request and shows at once, unlike the library, which fetches an ad
     * asynchronously.
     */
    fun loadAd(request: AdRequest) {
        loaded = true
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = adSize?.getHeightInPixels(context) ?: 0
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        if (!loaded) return
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), background)
        canvas.drawText("Ad", width / 2f, height / 2f - (paint.descent() + paint.ascent()) / 2f, paint)
    }
}

/**
 * Only height is kept; the library's BANNER is 320 by 50 dp.
 */
class AdSize(private val heightDp: Int) {
    fun getHeightInPixels(context: Context): Int = (heightDp * context.resources.displayMetrics.density + 0.5f).toInt()

    companion object {
        @JvmField
        val BANNER = AdSize(50)
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
