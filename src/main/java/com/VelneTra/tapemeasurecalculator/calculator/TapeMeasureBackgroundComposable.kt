package com.VelneTra.tapemeasurecalculator.calculator

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer

import com.VelneTra.tapemeasurecalculator.black
import com.VelneTra.tapemeasurecalculator.eighthTick
import com.VelneTra.tapemeasurecalculator.halfTick
import com.VelneTra.tapemeasurecalculator.inchTick
import com.VelneTra.tapemeasurecalculator.primary
import com.VelneTra.tapemeasurecalculator.quarterTick
import com.VelneTra.tapemeasurecalculator.sixteenthTick
import com.VelneTra.tapemeasurecalculator.tapeMeasureYellow
import com.VelneTra.tapemeasurecalculator.tickThickness
import com.VelneTra.tapemeasurecalculator.typography
import com.velvadex.parser.calculator.TapeMeasureState

/**
 * Renders the visual representation of TapeMeasure
 *
 * it is a yellow band with black rulers placed. Two measurements of
 * the adjacent inches are added to the left and right end of the yellow band
 * to give the feeling of a real tape measure ruler. Finally, the position of
 * the indicator bar gets updated as the user moves along the tape measure.
 *
 * @param tapeMeasureState - holds the visible information on how the tape measure
 *                  should be presented.
 */
@Composable
fun TapeMeasureBackgroundComposable(
    tapeMeasureState: TapeMeasureState,
    modifier: Modifier = Modifier
) {
    val measurer = rememberTextMeasurer()

    Canvas(modifier = modifier) {
        val brush = SolidColor(black)
        val sixteenthTickInPX = sixteenthTick.toPx()
        val eighthTickInPX = eighthTick.toPx()
        val quarterTickInPX = quarterTick.toPx()
        val halfTickInPX = halfTick.toPx()
        val inchTickInPX = inchTick.toPx()
        val tickThicknessInPX = tickThickness.toPx()
        // The width is split into 20 equal slots, so tick n sits at n * tickSpaceInPX; on a 400px
        // canvas each slot is 20px.
        val tickSpaceInPX = size.width / 20f

        drawRect(brush = SolidColor(tapeMeasureYellow))

        // Subtracting half the thickness centres the tick on its slot boundary rather than
        // starting it there.
        var drawHorizontalPixel = tickSpaceInPX - tickThicknessInPX / 2
        drawRect(
            brush = brush,
            topLeft = Offset(x = drawHorizontalPixel, y = 0f),
            size = Size(width = tickThicknessInPX, height = sixteenthTickInPX)
        )

        drawHorizontalPixel += tickSpaceInPX

        // Seventeen ticks at slots 2 through 18 span one inch in sixteenths; the edge ticks at
        // slots 1 and 19 stand for the neighbouring inches.
        for (increment in 0..16) {
            val lineHeight =
                if (increment == 0 || increment == 16) {
                    inchTickInPX
                } else if (increment == 8) {
                    halfTickInPX
                } else if (increment % 4 == 0) {
                    quarterTickInPX
                } else if ((increment - 2) % 4 == 0) {
                    eighthTickInPX
                } else if ((increment - 1) % 2 == 0) {
                    sixteenthTickInPX
                } else {
                    // With this chain every odd increment gets a sixteenth tick, so this branch
                    // never runs for 0..16; a zero height would draw nothing.
                    0f //Don't draw
                }

            drawRect(
                brush = SolidColor(black),
                topLeft = Offset(x = drawHorizontalPixel, y = 0f),
                size = Size(width = tickThicknessInPX, height = lineHeight)
            )
            drawHorizontalPixel += tickSpaceInPX
        }

        drawRect(
            brush = brush,
            topLeft = Offset(x = drawHorizontalPixel, y = 0f),
            size = Size(width = tickThicknessInPX, height = sixteenthTickInPX)
        )

        // Labels are centred under slots 2 and 18 by subtracting half the measured text width, and
        // sit just below the inch ticks.
        val previousInchResult = measurer.measure(tapeMeasureState.previousInch, typography.h5)
        drawText(
            textLayoutResult = previousInchResult,
            brush = brush,
            topLeft = Offset(
                x = 2 * tickSpaceInPX - (previousInchResult.size.width / 2f),
                y = inchTickInPX
            )
        )

        val nextInchResult = measurer.measure(tapeMeasureState.nextInch, typography.h5)
        drawText(
            textLayoutResult = nextInchResult,
            brush = brush,
            topLeft = Offset(
                x = 18 * tickSpaceInPX - (nextInchResult.size.width / 2f),
                y = inchTickInPX
            )
        )

        // The indicator travels from slot 2 to slot 18, a span of 16 slots, matching the sixteen
        // ticks.
        val left = (2 * tickSpaceInPX) - (tickThicknessInPX / 2)
        val right = (18 * tickSpaceInPX)
        // Only the fractional part of indicatorPosition is used: 3.25 gives left + 16 *
        // tickSpaceInPX * 0.25, four slots right of left.
        val indicatorPosition =
            left +
                    ((right - 2 * tickSpaceInPX)
                            * (tapeMeasureState.indicatorPosition - tapeMeasureState.indicatorPosition.toInt()))
        drawRect(
            brush = SolidColor(primary),
            topLeft = Offset(x = indicatorPosition, y = 0f),
            size = Size(width = tickThicknessInPX, height = sixteenthTickInPX)
        )
    }

}
