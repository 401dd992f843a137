/*
 * Sets up the calculator's Material colours, the text and span styles used to draw expressions,
 * and themed Compose wrappers for buttons, radio buttons and checkboxes. TMCTheme provides
 * LightColors to everything composed inside it. CalculatorButton turns a press into
 * CalculatorAction.ButtonPressed with its id, so one callback handles every button.
 * ExpressionAndAnswer passes each string and its optional AstNode to annotatedExpression and shows
 * the result. ErrorIconWithCustomTooltip keeps a local flag that shows Tooltip over a full-size
 * overlay which dismisses it.
 */
package com.VelneTra.tapemeasurecalculator

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Colors
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.painterResource
import com.VelneTra.tapemeasurecalculator.calculator.ButtonId
import com.VelneTra.tapemeasurecalculator.calculator.CalculatorAction
import com.velvadex.parser.tokenizer.AstNode
import tmc.composeapp.generated.resources.Res
import tmc.composeapp.generated.resources.ic_equals
import tmc.composeapp.generated.resources.ic_error

/**
 * The error colour is the primary colour, so Material error states look like normal accents; only
 * errorSpanStyle uses red.
 */
val LightColors = Colors(
    primary = primary,
    primaryVariant = primary,
    secondary = secondary,
    secondaryVariant = secondary,
    background = backGround,
    surface = surface,
    error = primary,
    onPrimary = white,
    onSecondary = white,
    onBackground = white,
    onSurface = onSurface,
    onError = white,
    isLight = true,
)

/**
 * Default Material typography; every style below copies one of its levels and changes only colour,
 * decoration or baseline, so font sizes follow the Material defaults.
 */
val typography = Typography()

/**
 * Each text style has a span twin made with toSpanStyle, so the same look can style a whole Text
 * or a range inside an AnnotatedString.
 */
val FadedTextStyle = typography.h5.copy(color = disabled)
val FadedSpanStyle = FadedTextStyle.toSpanStyle()

val NumberTextStyle = typography.h5.copy(color = Color.Black)
val numberSpanStyle = NumberTextStyle.toSpanStyle()

val IndicatorTextStyle = typography.h5.copy(color = primary)
val indicatorSpanStyle = IndicatorTextStyle.toSpanStyle()

val MetricSymbolTextStyle = typography.h6.copy(color = primary)
val metricSymbolSpanStyle = MetricSymbolTextStyle.toSpanStyle()

/**
 * Uses body1, smaller than the h5 number style, and a positive baseline shift, so fraction parts
 * draw smaller and raised beside the numbers.
 */
val FractionTextStyle = typography.body1.copy(
    color = primary,
    baselineShift = BaselineShift(0.4f)
)
val fractionSpanStyle = FractionTextStyle.toSpanStyle()

/**
 * Exists only as a span style; it is the one place red is used, with an underline to mark the
 * offending range.
 */
val errorSpanStyle = typography.h5.copy(color = Color.Red, textDecoration = TextDecoration.Underline).toSpanStyle()


/**
 * Wrap screens in this so Material components read LightColors, including the primary colour used
 * for error states.
 */
@Composable
internal fun TMCTheme(
    content: @Composable () -> Unit,
) {
    MaterialTheme(
        colors = LightColors,
        content = content
    )
}

/**
 * testTag uses buttonId.name, so UI tests find a button by its id's name. The 1dp padding is
 * inside the caller's modifier, so the gap between square-cornered buttons comes out of the
 * caller's size rather than adding to it.
 */
@Composable
fun CalculatorButton(
    buttonId: ButtonId,
    text: String,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onCalculatorAction: (CalculatorAction) -> Unit
) {
    Button(
        onClick = { onCalculatorAction(CalculatorAction.ButtonPressed(buttonId)) },
        modifier = modifier
            .testTag(buttonId.name)
            .padding(1.dp),
        enabled = enabled,
        shape = RoundedCornerShape(0.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor,
            contentColor = white,
        ),
    ) {
        // StepBased auto-size picks the largest size from 10sp to 20sp that fits on one line, so
        // long labels shrink instead of wrapping. The colour is set to white explicitly on the
        // style.
        BasicText(
            text = text,
            style = LocalTextStyle.current.copy(color = white),
            maxLines = 1,
            autoSize = TextAutoSize.StepBased(10.sp, 20.sp)
        )
    }
}

/**
 * Differs from the stock RadioButton only in using the primary colour when selected.
 */
@Composable
fun TmcRadioButton(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    RadioButton(
        selected = selected,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = RadioButtonDefaults.colors(
            selectedColor = primary,
        )
    )
}

/**
 * The interaction source is remembered by default; pass one in to observe press or focus state
 * from outside.
 */
@Composable
fun TmcCheckBox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = CheckboxDefaults.colors(
            checkedColor = primary,
        ),
        interactionSource = interactionSource
    )
}

/**
 * Either AstNode may be null; both are passed unchanged to annotatedExpression along with their
 * strings.
 */
@Composable
fun ExpressionAndAnswer(
    modifier: Modifier = Modifier,
    expression: String,
    expressionNode: AstNode?,
    answer: String,
    answerNode: AstNode?
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Text(annotatedExpression(expression, expressionNode))
        // The answer row is indented 32dp, so the equals icon and answer sit under the expression.
        Row(modifier = Modifier.padding(start = 32.dp, top = NORMAL_PADDING)) {
            // Decorative icon, so it has no content description.
            Icon(
                painter = painterResource(Res.drawable.ic_equals),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .size(18.dp),
                tint = black
            )
            Text(
                annotatedExpression(answer, answerNode),
                modifier = Modifier
                    .padding(start = HALF_PADDING)
                    .align(Alignment.CenterVertically)
            )
        }
    }
}

@Composable
fun ErrorIconWithCustomTooltip(
    errorMessage: String,
    modifier: Modifier = Modifier
) {
    // Local state only: the tooltip starts hidden and resets when this composable leaves
    // composition.
    var showTooltip by remember { mutableStateOf(false) }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopEnd
    ) {
        // Children stack in order, so the overlay goes under the tooltip and the icon is drawn
        // last. The icon stays on top and keeps toggling, while a tap anywhere else in the Box
        // hits the overlay and closes the tooltip.
        if (showTooltip) {
            // Full-size overlay that closes the tooltip when tapped
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable { showTooltip = false }
            )
            // With TopEnd alignment, the 32dp end padding keeps the tooltip to the left of the
            // icon instead of covering it.
            Tooltip(
                errorMessage,
                modifier = Modifier.padding(end = 32.dp)
            )
        }
        Icon(
            painter = painterResource(Res.drawable.ic_error),
            contentDescription = "Error",
            modifier = Modifier.clickable { showTooltip = !showTooltip },
            tint = primary
        )
    }
}

@Composable
fun Tooltip(
    text: String,
    modifier: Modifier = Modifier
) {
    // The same radius sets both the shadow elevation and the corner rounding of the shadow and
    // background.
    val radius = 4.dp
    Box(
        modifier = modifier
            .shadow(radius, RoundedCornerShape(radius))
            .background(disabledLight, RoundedCornerShape(radius))
            .padding(HALF_PADDING)
    ) {
        Text(text, color = black)
    }
}
