/*
 * Arranges the landscape calculator keypad as a numbers grid on the left, an operations grid on
 * the right, and a middle column with the expression area above the zero, decimal and three format
 * buttons. Two composables build this. One places the eight children by hand through a custom
 * MeasurePolicy and, while measuring, reports the expression and middle-button rectangles back
 * through onCalculatorAction. The other gets a similar arrangement from Row and Column weights.
 * Both use the two private grid definitions and pass onCalculatorAction to every button and grid.
 */
package com.VelneTra.tapemeasurecalculator.calculator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Constraints
import com.VelneTra.tapemeasurecalculator.CalculatorButton
import com.VelneTra.tapemeasurecalculator.formatButton
import com.VelneTra.tapemeasurecalculator.numberButton
import org.jetbrains.compose.resources.stringResource

// Button layouts for landscape: numbers on the left, operations on the right
private val landscapeLeft = CalculatorButtonLayout(
    listOf(
        // Left side: Top row 789, bottom row 123
        ButtonRow(
            0.3333f, listOf(
                ButtonId.SEVEN, ButtonId.EIGHT, ButtonId.NINE
            )
        ), ButtonRow(
            0.3333f, listOf(
                ButtonId.FOUR, ButtonId.FIVE, ButtonId.SIX
            )
        ), ButtonRow(
            0.3333f, listOf(
                ButtonId.ONE, ButtonId.TWO, ButtonId.THREE
            )
        )
    )
)

/**
 * Holds the operation keys as three rows of three, each row with the same 0.3333f value as the
 * number grid; zero and decimal are in neither grid because both versions put them in the middle
 * column.
 */
private val landscapeRight = CalculatorButtonLayout(
    listOf(
        // Right side: Operations (3 columns)
        ButtonRow(
            0.3333f, listOf(
                ButtonId.CLEAR, ButtonId.DIVIDE, ButtonId.MINUS
            )
        ), ButtonRow(
            0.3333f, listOf(
                ButtonId.DELETE, ButtonId.TIMES, ButtonId.ADD
            )
        ), ButtonRow(
            0.3333f, listOf(
                ButtonId.FRACTION, ButtonId.NODE_TYPE, ButtonId.EQUALS
            )
        )
    )
)

/**
 * Lays out the landscape keypad from fixed fractions of the incoming max width and height. It
 * tells the caller where each middle-column element is placed through SetExpressionArea and
 * SetButtonArea actions, which are sent again on every measure pass.
 */
@Composable
fun NewButtonContainerLandscape(
    text : CalculatorButtonText,
    modifier: Modifier = Modifier,
    expressionContent: @Composable () -> Unit,
    onCalculatorAction: (CalculatorAction) -> Unit
) {
    // The policy is rebuilt only when onCalculatorAction changes, because it is the only outside
    // value the measurement captures; text is read by the children, not by the policy.
    val measurePolicy = remember(onCalculatorAction) {
        // measurables arrive in the order the content lambda emits them: 0 left grid, 1
        // expression, 2 zero, 3 answer type, 4 answer format, 5 precision, 6 decimal, 7 right
        // grid. Reordering the content, or letting expressionContent emit other than exactly one
        // layout child, shifts these indices and pairs sizes, positions and reported ids with the
        // wrong elements.
        MeasurePolicy { measurables, constraints ->
            val width = constraints.maxWidth
            val height = constraints.maxHeight

            // Horizontal boundaries are running x offsets: the left grid takes 30 percent and each
            // middle sub-column 10 percent, a quarter of 40 percent. For width 1000 this gives
            // leftWidth 300, leftSubWidth 400, rightSubWidth 500, rightWidth 600 and
            // rightGridStart 700, which leaves 300 for the right grid.
            val leftWidth = (width * .30f).toInt()
            val middleColumnWidth = (width * .40f * .25f).toInt()
            val leftSubWidth = leftWidth + middleColumnWidth
            val rightSubWidth = leftSubWidth + middleColumnWidth
            val rightWidth = rightSubWidth + middleColumnWidth
            // Start of the right grid, end of the middle column
            val rightGridStart = rightWidth + middleColumnWidth
            
            // Vertical boundaries are y offsets: zeroHeight is where the bottom strip starts, and
            // subZeroHeight is half a third further down, splitting the format area into upper and
            // lower halves. For height 900, formatHeight is 299, zeroHeight 598 and subZeroHeight
            // 598 + 149 = 747.
            val formatHeight = (height * 0.3333f).toInt()
            val zeroHeight = formatHeight + formatHeight
            val subZeroHeight = zeroHeight + (formatHeight/2f).toInt()
            // Heights below the splits are found by subtracting from the full height rather than
            // by adding truncated thirds, so rounding loss ends up in the bottom cells: with
            // height 900, decimalHeight is 302 and subDecimalHeight 153.
            val decimalHeight = height - zeroHeight
            val subDecimalHeight = height - subZeroHeight
            
            // Measure all children
            val leftGrid = measurables[0].measure(
                Constraints.fixed(leftWidth, height)
            )
            
            // The expression spans all four middle sub-columns above the bottom strip, 400 by 598
            // in the 1000 by 900 example.
            val expressionWidth = rightGridStart - leftWidth
            val expressionHeight = zeroHeight
            val expression = measurables[1].measure(
                Constraints.fixed(expressionWidth, expressionHeight)
            )
            
            // Zero fills the first middle sub-column from zeroHeight to the bottom, 100 by 302 in
            // the example.
            val zeroButtonWidth = leftSubWidth - leftWidth
            val zeroButtonHeight = decimalHeight
            val zero = measurables[2].measure(
                Constraints.fixed(zeroButtonWidth, zeroButtonHeight)
            )
            
            // Answer type takes only the second sub-column in the lower half, 100 by 153, and is
            // placed at (400, 747).
            val valueTypeWidth = rightSubWidth - leftSubWidth
            val valueTypeHeight = subDecimalHeight
            val valueType = measurables[3].measure(
                Constraints.fixed(valueTypeWidth, valueTypeHeight)
            )
            
            // Answer format spans the second and third sub-columns in the upper half of the format
            // area, 200 by 149 at (400, 598). Its height is the gap between the two split offsets,
            // not a share of the full height.
            val answerFormatWidth = rightWidth - leftSubWidth
            val answerFormatHeight = subZeroHeight - zeroHeight
            val answerFormat = measurables[4].measure(
                Constraints.fixed(answerFormatWidth, answerFormatHeight)
            )
            
            // Precision sits beside answer type in the lower half, 100 by 153 at (500, 747).
            val precisionWidth = rightWidth - rightSubWidth
            val precisionHeight = subDecimalHeight
            val precision = measurables[5].measure(
                Constraints.fixed(precisionWidth, precisionHeight)
            )
            
            // Decimal takes the fourth sub-column, from rightWidth to rightGridStart, at the same
            // 100 by 302 as zero.
            val decimalWidth = rightGridStart - rightWidth
            val decimalHeightFinal = decimalHeight
            val decimal = measurables[6].measure(
                Constraints.fixed(decimalWidth, decimalHeightFinal)
            )
            
            // The right grid gets whatever width is left after rightGridStart, so truncation in
            // the earlier fractions ends up here.
            val rightGridWidth = width - rightGridStart
            val rightGridHeight = height
            val rightGrid = measurables[7].measure(
                Constraints.fixed(rightGridWidth, rightGridHeight)
            )
            
            // The expression rectangle is reported with the same origin used to place it and with
            // the placeable's measured size; because the constraints are fixed, the measured size
            // equals the requested one.
            onCalculatorAction(
                CalculatorAction.SetExpressionArea(
                    leftWidth.toFloat(),
                    0f,
                    expression.width.toFloat(),
                    expression.height.toFloat(),
                )
            )
            // Each SetButtonArea pairs a ButtonId with the x, y offsets that are also passed to
            // place below, plus the measured size. If the two sets of offsets differ, a reported
            // area no longer matches what is drawn.
            onCalculatorAction(
                CalculatorAction.SetButtonArea(
                    ButtonId.ZERO,
                    leftWidth.toFloat(),
                    zeroHeight.toFloat(),
                    zero.width.toFloat(), zero.height.toFloat()
                )
            )
            // ANSWER_TYPE reports the valueType placeable at the lower-half origin, leftSubWidth
            // by subZeroHeight.
            onCalculatorAction(
                CalculatorAction.SetButtonArea(
                    ButtonId.ANSWER_TYPE,
                    leftSubWidth.toFloat(),
                    subZeroHeight.toFloat(),
                    valueType.width.toFloat(), valueType.height.toFloat()
                )
            )
            // ANSWER_FORMAT is the answerFormat placeable and is reported at the upper-half origin,
            // leftSubWidth by zeroHeight.
            onCalculatorAction(
                CalculatorAction.SetButtonArea(
                    ButtonId.ANSWER_FORMAT,
                    leftSubWidth.toFloat(),
                    zeroHeight.toFloat(),
                    answerFormat.width.toFloat(), answerFormat.height.toFloat()
                )
            )
            // PRECISION shares the lower-half row with ANSWER_TYPE and starts one sub-column
            // further right, at rightSubWidth.
            onCalculatorAction(
                CalculatorAction.SetButtonArea(
                    ButtonId.PRECISION,
                    rightSubWidth.toFloat(),
                    subZeroHeight.toFloat(),
                    precision.width.toFloat(), precision.height.toFloat()
                )
            )
            // DECIMAL is reported from the top edge of the bottom strip at rightWidth and has the
            // same height as zero.
            onCalculatorAction(
                CalculatorAction.SetButtonArea(
                    ButtonId.DECIMAL,
                    rightWidth.toFloat(),
                    zeroHeight.toFloat(),
                    decimal.width.toFloat(), decimal.height.toFloat()
                )
            )
            // Layout the children
            layout(width, height) {
                // Place left grid (reduced width)
                leftGrid.place(0, 0)
                
                // Place expression (expanded width)
                expression.place(leftWidth, 0)
                
                // Place zero button (expanded)
                zero.place(leftWidth, zeroHeight)
                
                // Place value type (shifted right and expanded)
                valueType.place(leftSubWidth, subZeroHeight)
                
                // Place answer format (shifted right and expanded)
                answerFormat.place(leftSubWidth, zeroHeight)
                
                // Place precision (shifted right and expanded)
                precision.place(rightSubWidth, subZeroHeight)
                
                // Place decimal (shifted right and expanded)
                decimal.place(rightWidth, zeroHeight)
                
                // Place right grid
                rightGrid.place(rightGridStart, 0)
            }
        }
    }

    // Layout that places everything
    Layout(
        content = {
            // Left side grid
            ButtonGridLayout(
                landscapeLeft,
                text,
                calculatorAction = onCalculatorAction
            )

            // Expression area
            expressionContent()

            // Zero button
            CalculatorButton(
                buttonId = ButtonId.ZERO,
                text = "0",
                backgroundColor = numberButton,
                onCalculatorAction = onCalculatorAction
            )

            // Value Type
            CalculatorButton(
                buttonId = ButtonId.ANSWER_TYPE,
                text = stringResource(text.valueTypeText),
                backgroundColor = formatButton,
                onCalculatorAction = onCalculatorAction
            )

            // Answer Format
            CalculatorButton(
                buttonId = ButtonId.ANSWER_FORMAT,
                text = stringResource(text.answerFormatText),
                backgroundColor = formatButton,
                onCalculatorAction = onCalculatorAction
            )

            // Precision
            CalculatorButton(
                buttonId = ButtonId.PRECISION,
                text = stringResource(text.precisionText),
                backgroundColor = formatButton,
                onCalculatorAction = onCalculatorAction
            )

            // Decimal button
            CalculatorButton(
                buttonId = ButtonId.DECIMAL,
                text = ".",
                backgroundColor = numberButton,
                onCalculatorAction = onCalculatorAction
            )

            // Right side grid
            ButtonGridLayout(
                landscapeRight,
                text,
                calculatorAction = onCalculatorAction
            )
        },
        modifier = modifier,
        measurePolicy = measurePolicy
    )
}

/**
 * Builds the same three-part landscape keypad with Row and Column weights instead of pixel
 * arithmetic. Sizes follow the weights, and this version itself sends no SetExpressionArea or
 * SetButtonArea actions.
 */
@Composable
fun ButtonContainerLandscape(
    modifier: Modifier = Modifier,
    text: CalculatorButtonText,
    expressionContent: @Composable () -> Unit,
    onCalculatorAction: (CalculatorAction) -> Unit
) {

    // The row weights 0.3, 0.4 and 0.3 add up to one, the same 30, 40 and 30 percent split that
    // the custom policy computes by hand.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Left Side - Numbers Grid
        ButtonGridLayout(
            landscapeLeft,
            text,
            Modifier
                .fillMaxHeight()
                .weight(0.3f),
            onCalculatorAction
        )

        // Middle - Expression Display
        Column(
            modifier = Modifier.weight(0.4f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The expression gets 0.6666 of the middle column's height and the bottom row 0.3333.
            // Weights are shared out in proportion, so the two fill the column between them.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.6666f),
                contentAlignment = Alignment.TopStart
            ) {
                // Expression Display
                expressionContent()
            }

            // Bottom area
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.3333f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {

                // Zero button
                CalculatorButton(
                    buttonId = ButtonId.ZERO,
                    text = "0",
                    backgroundColor = numberButton,
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(.25f),
                    onCalculatorAction = onCalculatorAction
                )


                // Format Buttons
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(.5f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Here answer type is the full-width upper half of the format column, while
                    // the custom policy puts answer format in the upper half and answer type in
                    // the lower half, so the two versions order these buttons differently.
                    CalculatorButton(
                        buttonId = ButtonId.ANSWER_TYPE,
                        text = stringResource(text.valueTypeText),
                        backgroundColor = formatButton,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(.5f),
                        onCalculatorAction = onCalculatorAction
                    )
                    // The lower half is split evenly between answer format and precision, each
                    // with weight .5 of the row width.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(.5f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {

                        CalculatorButton(
                            buttonId = ButtonId.ANSWER_FORMAT,
                            text = stringResource(text.answerFormatText),
                            backgroundColor = formatButton,
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(.5f),
                            onCalculatorAction = onCalculatorAction
                        )

                        CalculatorButton(
                            buttonId = ButtonId.PRECISION,
                            text = stringResource(text.precisionText),
                            backgroundColor = formatButton,
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(.5f),
                            onCalculatorAction = onCalculatorAction
                        )

                    }
                }

                // Decimal point button
                CalculatorButton(
                    buttonId = ButtonId.DECIMAL,
                    text = ".",
                    backgroundColor = numberButton,
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(.25f),
                    onCalculatorAction = onCalculatorAction
                )

            }
        }

        // Right Side - Operators Grid
        ButtonGridLayout(
            landscapeRight,
            text,
            Modifier
                .fillMaxHeight()
                .weight(0.3f),
            onCalculatorAction
        )
    }
}
