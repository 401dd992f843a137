/*
 * Shows the calculator screen: it loads an optional starting expression into a Koin-provided view
 * model and draws from three state flows that the view model exposes. Nothing is drawn until the
 * screen state is Loaded. Then any popup is composed next to the calculator, and a layout is
 * picked from the UI flag and the window shape. Every layout places an expression area above or
 * beside a button grid, and each user action is passed back through onCalculatorAction.
 * ExpressionContainer shows the expression in a text field that the soft keyboard never opens for,
 * with either an answer, an error icon or a tape-measure backdrop.
 */
package com.VelneTra.tapemeasurecalculator.calculator

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.InterceptPlatformTextInput
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.PlatformTextInputInterceptor
import androidx.compose.ui.platform.PlatformTextInputMethodRequest
import androidx.compose.ui.platform.PlatformTextInputSession
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.VelneTra.tapemeasurecalculator.RateAppDialog
import com.VelneTra.tapemeasurecalculator.SurveyPromptDialog
import com.VelneTra.tapemeasurecalculator.ErrorIconWithCustomTooltip
import com.VelneTra.tapemeasurecalculator.annotatedExpression
import com.VelneTra.tapemeasurecalculator.backGround
import com.VelneTra.tapemeasurecalculator.toSelection
import com.VelneTra.tapemeasurecalculator.toTextRange
import com.VelneTra.tapemeasurecalculator.platform.getPlatform
import com.VelneTra.tapemeasurecalculator.info.InfoHeader
import com.VelneTra.tapemeasurecalculator.info.InfoItem
import com.VelneTra.tapemeasurecalculator.survey.SurveyComposable
import com.VelneTra.tapemeasurecalculator.survey.USAGE_SURVEY_ID
import com.VelneTra.tapemeasurecalculator.whats_new.WhatsNewDialog
import com.velvadex.parser.calculator.CalculatorState
import com.velvadex.parser.calculator.TapeMeasureState

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

import org.koin.compose.viewmodel.koinViewModel

@Composable
fun CalculatorScreen(expression: String?) {
    val viewModel = koinViewModel<CalculatorViewModel>()
    // Keyed on expression, so the load runs again only when the argument changes and not on each
    // recomposition; a null argument keeps whatever the view model already holds.
    LaunchedEffect(expression) {
        if (expression != null) {
            viewModel.loadExpression(expression)
        }
    }

    // These collections pause while the lifecycle is below STARTED, so the screen keeps the last
    // value it received until collection resumes.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val buttonText by viewModel.buttonTextState.collectAsStateWithLifecycle()
    val calculatorState by viewModel.calculatorStateFlow.collectAsStateWithLifecycle()

    // Only Loaded draws anything; every other state leaves the screen empty.
    when (val screenState = state) {
        is CalculatorViewModel.State.Loaded -> {
            // The popup is composed alongside the calculator, not in place of it, so the screen
            // under a dialog stays drawn. The survey prompt leads to the survey's bottom sheet state.
            when (val popupState = screenState.popupState) {
                CalculatorViewModel.PopupState.UsageSurveyBottomSheet -> {
                    SurveyComposable(surveyId = USAGE_SURVEY_ID, onDismissRequest = { viewModel.dismissPopup() })
                }
                CalculatorViewModel.PopupState.SurveyDialog -> {
                    SurveyPromptDialog(
                        onDismiss = { viewModel.dismissPopup() },
                        onCalculatorAction = viewModel::onCalculatorAction
                    )
                }
                CalculatorViewModel.PopupState.RateAppDialog -> {
                    RateAppDialog(
                        onDismiss = { viewModel.dismissPopup() },
                        onCalculatorAction = viewModel::onCalculatorAction
                    )
                }
                is CalculatorViewModel.PopupState.WhatsNewDialog -> {
                    WhatsNewDialog(
                        whatsNew = popupState.whatsNew,
                        onDismiss = { viewModel.dismissPopup() })
                }
                null -> Unit
            }
            // containerSize is in pixels. Width greater than height selects landscape, and a
            // square window counts as portrait: 1080×2400 gives portrait, 2400×1080 gives
            // landscape.
            val windowInfo = LocalWindowInfo.current
            val containerSize = windowInfo.containerSize
            if (!screenState.useNewUI) {
                Column(Modifier.fillMaxSize()) {
                    InfoHeaderContainer(
                        infoItem = screenState.infoItem,
                        onInfoItemAction = viewModel::onInfoAction
                    )
                    // Only the first error is shown. An empty list gives null, which lets the
                    // answer or the tape backdrop show instead.
                    ExpressionContainer(
                        calculatorState,
                        screenState.tapeMeasureState,
                        errorMessage = calculatorState.errorMessages.firstOrNull(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(0.25f),
                    ) {
                        viewModel.onCalculatorAction(it)
                    }
                    // The weights 0.25 and 0.75 split the height the header leaves over in a 1:3
                    // ratio between the expression and the buttons.
                    ButtonGridLayout(
                        oldLayout,
                        buttonText,
                        Modifier.weight(0.75f),
                    ) {
                        viewModel.onCalculatorAction(it)
                    }
                }
            } else {
                if (containerSize.width > containerSize.height) {
                    // The landscape layout has no InfoHeaderContainer, so info items are not shown
                    // while the window is wider than tall.
                    NewButtonContainerLandscape(
                        buttonText, Modifier.fillMaxSize(),
                        expressionContent = {
                            ExpressionContainer(
                                calculatorState,
                                screenState.tapeMeasureState,
                                errorMessage = calculatorState.errorMessages.firstOrNull(),
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(2.dp),
                            ) {
                                viewModel.onCalculatorAction(it)
                            }
                        }, viewModel::onCalculatorAction
                    )
                } else {
                    // The portrait new-UI path matches the old one except for the button layout
                    // passed to the grid.
                    Column(Modifier.fillMaxSize()) {
                        InfoHeaderContainer(
                            infoItem = screenState.infoItem,
                            onInfoItemAction = viewModel::onInfoAction
                        )
                        ExpressionContainer(
                            calculatorState,
                            screenState.tapeMeasureState,
                            errorMessage = calculatorState.errorMessages.firstOrNull(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(0.25f),
                        ) {
                            viewModel.onCalculatorAction(it)
                        }
                        ButtonGridLayout(
                            portraitLayout,
                            buttonText,
                            Modifier.weight(0.75f),
                            calculatorAction = viewModel::onCalculatorAction
                        )
                    }
                }
            }
        }
        else -> Unit
    }
}

@Composable
fun InfoHeaderContainer(infoItem: InfoItem?, onInfoItemAction: (Int) -> Unit) {
    // The content lambda is still composed while the exit animation runs after infoItem turns
    // null, so the null check inside is still needed.
    AnimatedVisibility(infoItem != null) {
        infoItem?.let { InfoHeader(infoItem, onInfoItemAction) }
    }
}

@Composable
fun ExpressionContainer(
    calculatorState: CalculatorState,
    tapeMeasureState: TapeMeasureState?,
    errorMessage: String?,
    modifier: Modifier = Modifier,
    mutable: Boolean = true,
    requester: FocusRequester? = null,
    onCalculatorAction: (CalculatorAction) -> Unit
) {
    // This scope is cancelled when the container leaves composition, and any copy still running is
    // cancelled with it.
    val scope = rememberCoroutineScope()
    val clipboard = LocalClipboard.current
    Box(
        modifier
            .background(backGround)
    ) {
        // An error hides the backdrop, so the error icon is not drawn over tape graphics.
        if (tapeMeasureState != null && errorMessage == null) {
            TapeMeasureBackgroundComposable(tapeMeasureState, Modifier.fillMaxSize())
        }
        // There is no bottom padding, so the field can reach the bottom edge of the container.
        Box(Modifier.fillMaxSize().padding(start = 8.dp, top = 8.dp, end = 8.dp)) {
            // Editable Expression Field
            val expressionModifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.7f)
                .align(Alignment.BottomCenter)
            // The focus requester is attached only when a caller passes one, which lets that
            // caller focus the field itself.
            val fieldModifier = if (requester != null) expressionModifier.focusRequester(requester) else expressionModifier

            // The interceptor is remembered so one instance serves every recomposition instead of
            // a new object being made each time.
            val interceptor =
                remember {
                    object : PlatformTextInputInterceptor {
                        override suspend fun interceptStartInputMethod(
                            request: PlatformTextInputMethodRequest,
                            nextHandler: PlatformTextInputSession
                        ): Nothing {
                            // Suspend until cancelled so the software keyboard never opens.
                            awaitCancellation()
                        }
                    }
                }
            InterceptPlatformTextInput(interceptor) {
                val expressionStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center)
                val colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent, // Removes the background fill
                    focusedIndicatorColor = Color.Transparent, // Removes the active border line
                    unfocusedIndicatorColor = Color.Transparent, // Removes the inactive border line
                    disabledIndicatorColor = Color.Transparent,
                    errorIndicatorColor = Color.Transparent
                )

                // The field is controlled. Its value is rebuilt from calculatorState on every
                // recomposition, so typed text or a moved cursor shows only after ValuesChanged
                // has updated that state.
                androidx.compose.material.TextField(
                    value = TextFieldValue(
                        annotatedString = annotatedExpression(calculatorState.expression, calculatorState.expressionNode),
                        selection = calculatorState.selection.toTextRange()
                    ),
                    onValueChange = {
                        if (mutable) {
                            // When mutable is false, edits and cursor moves are dropped here, so
                            // the field keeps showing whatever the state holds.
                            onCalculatorAction(
                                CalculatorAction.ValuesChanged(
                                    it.text,
                                    it.selection.toSelection()
                                ),
                            )
                        }
                    },
                    modifier = fieldModifier,
                    textStyle = expressionStyle,
                    colors = colors,

                    )
            }
            // With a tape measure state present and no error, neither the error icon nor the
            // answer is drawn here; the backdrop takes the place of the answer text.
            if (tapeMeasureState == null || errorMessage != null) {
                // The error icon and the answer share the top-end corner, and only one of them is
                // ever drawn.
                if (errorMessage != null) {
                    ErrorIconWithCustomTooltip(
                        errorMessage, modifier = Modifier
                            .align(
                                Alignment.TopEnd
                            )
                    )
                } else {
                    // The answer is styled through annotatedExpression from answerNode in the same
                    // way the expression is styled from its node.
                    Text(
                        text = annotatedExpression(calculatorState.answer, calculatorState.answerNode),
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .clickable {
                                // The copy runs in a coroutine so the click handler does not wait
                                // for the platform clipboard. It copies the plain answer string,
                                // not the styled text.
                                scope.launch {
                                    getPlatform().clipboard.copyToClipboard(
                                        calculatorState.answer,
                                        clipboard
                                    )
                                }
                            }
                    )
                }
            }
        }
    }
}
