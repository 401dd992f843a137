/*
 * Draws the calculator keypad as a custom layout whose rows come from a CalculatorButtonLayout.
 * Each row gets a share of the height set by its weight, and its buttons divide the width evenly.
 * The composable emits one CalculatorButton per button id in row order, and the measure policy
 * measures and places children in that same order, so the emitted children and layout.rows must
 * stay in step. While measuring and placing, it reports the grid's area and each button's
 * rectangle through calculatorAction as SetTutorialArea and SetButtonArea actions.
 */
package com.VelneTra.tapemeasurecalculator.calculator

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.Constraints

import com.VelneTra.tapemeasurecalculator.CalculatorButton
import com.VelneTra.tapemeasurecalculator.formatButton
import com.VelneTra.tapemeasurecalculator.numberButton
import com.VelneTra.tapemeasurecalculator.operatorButton
import com.VelneTra.tapemeasurecalculator.primary

import org.jetbrains.compose.resources.stringResource

import tmc.composeapp.generated.resources.Res
import tmc.composeapp.generated.resources.add_button
import tmc.composeapp.generated.resources.clear_button
import tmc.composeapp.generated.resources.decimal_button
import tmc.composeapp.generated.resources.delete_button
import tmc.composeapp.generated.resources.divide_button
import tmc.composeapp.generated.resources.eight_button
import tmc.composeapp.generated.resources.equals_button
import tmc.composeapp.generated.resources.five_button
import tmc.composeapp.generated.resources.four_button
import tmc.composeapp.generated.resources.fraction_button
import tmc.composeapp.generated.resources.ft_button
import tmc.composeapp.generated.resources.in_button
import tmc.composeapp.generated.resources.multiply_button
import tmc.composeapp.generated.resources.nine_button
import tmc.composeapp.generated.resources.one_button
import tmc.composeapp.generated.resources.seven_button
import tmc.composeapp.generated.resources.six_button
import tmc.composeapp.generated.resources.subtract_button
import tmc.composeapp.generated.resources.three_button
import tmc.composeapp.generated.resources.two_button
import tmc.composeapp.generated.resources.zero_button

/**
 * Takes the full max width and height it is offered, and sends area actions through
 * calculatorAction on every layout pass, not only on clicks.
 */
@Composable
fun ButtonGridLayout(
    layout: CalculatorButtonLayout,
    buttonText: CalculatorButtonText,
    modifier: Modifier = Modifier,
    calculatorAction: (CalculatorAction) -> Unit
) {
    // Keyed on calculatorAction and layout, so a new lambda instance or layout rebuilds the
    // policy. A buttonText change does not, because the policy never reads it.
    val policy = remember(calculatorAction, layout) {
        MeasurePolicy { measurables, constraints ->
            val width = constraints.maxWidth
            val height = constraints.maxHeight
            // The tutorial area is reported at the grid's own origin (0,0), unlike the button
            // areas below, which are offset by the grid's position in its parent.
            calculatorAction(
                CalculatorAction.SetTutorialArea(
                    x = 0F,
                    y = 0F,
                    width = width.toFloat(),
                    height = height.toFloat()
                )
            )

            // Each row takes its weighted share of the height; its buttons split the width evenly.
            var measureIndex = 0
            val placeables = mutableListOf<Placeable>()
            layout.rows.forEach { row ->
                val rowHeight = (row.weight * height).toInt()
                row.buttons.indices.forEach { _ ->
                    val columnWidth = width / row.buttons.size
                    val measuredButton =
                        measurables[measureIndex].measure(Constraints.fixed(columnWidth, rowHeight))
                    measureIndex++
                    placeables.add(measuredButton)
                }
            }
            layout(width, height) {
                var placeableIndex = 0
                var yPos = 0
                // The grid's offset in its parent shifts each reported button area into the
                // parent's space. Null coordinates fall back to 0.
                val parentX = coordinates?.positionInParent()?.x ?: 0F
                val parentY = coordinates?.positionInParent()?.y ?: 0F
                layout.rows.forEach { row ->
                    var xPos = 0
                    var rowHeight = 0
                    row.buttons.indices.forEach { buttonIndex ->
                        val placeable = placeables[placeableIndex]
                        // The id is paired with the placeable only by matching position in the row
                        // definition and the placeable list.
                        val placeableId = row.buttons[buttonIndex]
                        placeable.place(x = xPos, y = yPos)
                        calculatorAction(
                            CalculatorAction.SetButtonArea(
                                buttonId = placeableId,
                                x = parentX + xPos,
                                y = parentY + yPos,
                                width = placeable.width.toFloat(),
                                height = placeable.height.toFloat()
                            )
                        )
                        // Every button in a row was measured at the same fixed height, so this
                        // ends up as that row's height.
                        rowHeight = maxOf(rowHeight, placeable.height)
                        xPos += placeable.width
                        placeableIndex++
                    }
                    yPos += rowHeight
                }
            }
        }
    }


    // Emits children row by row, button by button, in the order the measure policy indexes them.
    Layout(measurePolicy = policy, content = {
        layout.rows.forEach { row ->
            row.buttons.forEach { buttonId ->
                CalculatorButton(
                    text = ButtonText(
                        buttonId = buttonId,
                        buttonText = buttonText
                    ),
                    buttonId = buttonId,
                    backgroundColor = buttonColor(buttonId = buttonId),
                    onCalculatorAction = calculatorAction,
                )
            }
        }
    }, modifier = modifier)
}

/**
 * Most labels are fixed resources. NODE_TYPE, ANSWER_FORMAT, PRECISION and ANSWER_TYPE read their
 * label from buttonText, so they follow the current mode. The when covers every ButtonId without
 * an else, so a new id won't compile until it gets a branch.
 */
@Composable
private fun ButtonText(
    buttonId: ButtonId,
    buttonText: CalculatorButtonText
): String {
    return when (buttonId) {
        ButtonId.CLEAR -> stringResource(Res.string.clear_button)
        ButtonId.DELETE -> stringResource(Res.string.delete_button)
        ButtonId.NODE_TYPE -> stringResource(buttonText.nodeType)
        ButtonId.FRACTION -> stringResource(Res.string.fraction_button)
        ButtonId.ANSWER_FORMAT -> stringResource(buttonText.answerFormatText)
        ButtonId.PRECISION -> stringResource(buttonText.precisionText)
        ButtonId.ANSWER_TYPE -> stringResource(buttonText.valueTypeText)
        ButtonId.DIVIDE -> stringResource(Res.string.divide_button)
        ButtonId.TIMES -> stringResource(Res.string.multiply_button)
        ButtonId.MINUS -> stringResource(Res.string.subtract_button)
        ButtonId.ADD -> stringResource(Res.string.add_button)
        ButtonId.EQUALS -> stringResource(Res.string.equals_button)
        ButtonId.DECIMAL -> stringResource(Res.string.decimal_button)
        ButtonId.ONE -> stringResource(Res.string.one_button)
        ButtonId.TWO -> stringResource(Res.string.two_button)
        ButtonId.THREE -> stringResource(Res.string.three_button)
        ButtonId.FOUR -> stringResource(Res.string.four_button)
        ButtonId.FIVE -> stringResource(Res.string.five_button)
        ButtonId.SIX -> stringResource(Res.string.six_button)
        ButtonId.SEVEN -> stringResource(Res.string.seven_button)
        ButtonId.EIGHT -> stringResource(Res.string.eight_button)
        ButtonId.NINE -> stringResource(Res.string.nine_button)
        ButtonId.ZERO -> stringResource(Res.string.zero_button)
        ButtonId.TOGGLE_FOOT -> stringResource(Res.string.ft_button)
        ButtonId.TOGGLE_INCH -> stringResource(Res.string.in_button)
    }
}

/**
 * Groups ids into four colors: CLEAR and DELETE use primary, mode and unit keys use formatButton,
 * arithmetic and equals use operatorButton, and digits and decimal use numberButton.
 */
private fun buttonColor(buttonId: ButtonId): Color {
    return when (buttonId) {
        ButtonId.CLEAR, ButtonId.DELETE -> primary
        ButtonId.NODE_TYPE, ButtonId.FRACTION, ButtonId.ANSWER_FORMAT,
        ButtonId.PRECISION, ButtonId.ANSWER_TYPE, ButtonId.TOGGLE_FOOT, ButtonId.TOGGLE_INCH -> formatButton

        ButtonId.DIVIDE, ButtonId.TIMES, ButtonId.MINUS, ButtonId.ADD, ButtonId.EQUALS -> operatorButton
        ButtonId.DECIMAL, ButtonId.ONE, ButtonId.TWO, ButtonId.THREE, ButtonId.FOUR,
        ButtonId.FIVE, ButtonId.SIX, ButtonId.SEVEN, ButtonId.EIGHT, ButtonId.NINE,
        ButtonId.ZERO -> numberButton
    }
}
