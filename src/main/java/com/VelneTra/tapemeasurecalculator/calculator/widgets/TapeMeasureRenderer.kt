/*
 * Draws one inch of tape-measure scale on a Canvas: a filled background, 19 tick marks at equal
 * spacing, a short answer mark and the two inch numbers. Every position is computed once in the
 * constructor from width, so render only issues draw calls. The inch ticks sit at indices 1 and 17
 * of lines, leaving sixteen equal gaps between them. The answer mark is placed across that span by
 * the fraction's decimal value.
 */
package com.VelneTra.tapemeasurecalculator.calculator.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v4.content.ContextCompat

import com.VelneTra.tapemeasurecalculator.R
import com.VelneTra.tapemeasurecalculator.calculator.utils.Fraction
import com.VelneTra.tapemeasurecalculator.common.dpToPx
import com.VelneTra.tapemeasurecalculator.common.spToPx

/**
 * Renders the tape measure with the lines on it, the given inches and the answer line
 */
internal class TapeMeasureRenderer(context: Context, val width: Float, val height: Float, val inches: Int, val fraction: Fraction?) {

    data class TapeMeasureLine(val length: Float)

    private val sixteenthLine = TapeMeasureLine(20.dpToPx().toFloat())
    private val eighthLine = TapeMeasureLine(30.dpToPx().toFloat())
    private val quarterLine = TapeMeasureLine(40.dpToPx().toFloat())
    private val halfLine = TapeMeasureLine(50.dpToPx().toFloat())
    private val inchLine = TapeMeasureLine(60.dpToPx().toFloat())

    /**
     * Tick lengths in drawing order; between the two inchLine entries the pattern repeats
     * sixteenth, eighth, quarter and half marks.
     */
    private val lines = arrayOf(
            sixteenthLine, inchLine, sixteenthLine, eighthLine, sixteenthLine,
            quarterLine, sixteenthLine, eighthLine, sixteenthLine, halfLine,
            sixteenthLine, eighthLine, sixteenthLine, quarterLine, sixteenthLine,
            eighthLine, sixteenthLine, inchLine, sixteenthLine)

    private val backgroundPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.tape_measure_yellow)
        style = Paint.Style.FILL
    }
    private val linePaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.black)
        style = Paint.Style.FILL
    }
    private val textPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.black)
        textSize = 18.spToPx().toFloat()
        isAntiAlias = true
    }
    private val fractionLinePaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.red)
        style = Paint.Style.FILL
    }

    val answerYOffset = 70.dpToPx().toFloat()

    private val firstInchText = inches.toString()
    private val lastInchText = (inches + 1).toString()

    /**
     * Divides the width into lines.size + 1 gaps, so tick i is drawn at spacing * (i + 1) and no
     * tick touches either edge.
     */
    private val spacing = width / (lines.size + 1)
    private val lineWidth = 3.dpToPx().toFloat()

    /**
     * These match ticks 1 and 17, at spacing * 2 and spacing * 18.
     */
    private val firstInchXOffset = spacing * 2
    private val lastInchXOffset = spacing * (lines.size - 1)

    /**
     * Shifts each label left by half its measured text width, so it centres under its inch tick.
     */
    private val firstInchTextX = firstInchXOffset - (textPaint.measureText(firstInchText) / 2)
    private val lastInchTextX = lastInchXOffset - (textPaint.measureText(lastInchText) / 2)
    /**
     * Baseline for the labels, one text size below the tip of the inch ticks.
     */
    private val inchTextHeight = inchLine.length + textPaint.textSize
    private val fractionArea = lastInchXOffset - firstInchXOffset
    /**
     * A null fraction puts the answer mark on the first inch tick. With width 400, spacing is 20
     * and the span runs from 40 to 360, so a decimal of 0.375 lands at 160, which is tick 7, an
     * eighthLine.
     */
    private val fractionLineXOffset = if (fraction != null) firstInchXOffset + (fractionArea * fraction.getDecimal().toFloat()) else firstInchXOffset

    fun render(canvas: Canvas) {
        //Paint the background
        canvas.drawRect(0f, 0f, width, height, backgroundPaint)

        //Draw the tape lines
        lines.forEachIndexed { i, line ->
            val leftOff = spacing + (i * spacing)
            canvas.drawRect(leftOff, 0f, leftOff + lineWidth, line.length, linePaint)
        }

        //Draw the answer line
        canvas.drawRect(fractionLineXOffset, 0f, fractionLineXOffset + lineWidth,
                15.dpToPx().toFloat(),
                fractionLinePaint)

        //Draw the text of the two given inches
        canvas.drawText(inches.toString(), firstInchTextX, inchTextHeight, textPaint)
        canvas.drawText((inches + 1).toString(), lastInchTextX, inchTextHeight, textPaint)
    }
}
