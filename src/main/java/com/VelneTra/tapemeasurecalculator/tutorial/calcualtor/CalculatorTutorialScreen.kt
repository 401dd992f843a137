/*
 * Shows a calculator tutorial for a given id. The view model supplies calculator state, tutorial
 * progress and button labels as flows, and receives every button press. The screen counts as
 * landscape when the window is wider than it is tall; each orientation lays out the calculator
 * differently, with a TutorialOverlay on top. The overlay dims everything except the current
 * button's area and the expression area. It shows the current step's text in a card, which calls
 * goToCalculator once the tutorial is complete.
 */
package com.VelneTra.tapemeasurecalculator.tutorial.calcualtor

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel

import com.VelneTra.tapemeasurecalculator.HALF_PADDING
import com.VelneTra.tapemeasurecalculator.NORMAL_PADDING
import com.VelneTra.tapemeasurecalculator.black
import com.VelneTra.tapemeasurecalculator.overlayWhite
import com.VelneTra.tapemeasurecalculator.calculator.ButtonGridLayout
import com.VelneTra.tapemeasurecalculator.calculator.CalculatorAction
import com.VelneTra.tapemeasurecalculator.calculator.ExpressionContainer
import com.VelneTra.tapemeasurecalculator.calculator.NewButtonContainerLandscape
import com.VelneTra.tapemeasurecalculator.calculator.portraitLayout

@Composable
fun CalculatorTutorialScreen(
    tutorialId: Int,
    goToCalculator: () -> Unit,
) {
    val viewModel = koinViewModel<CalculatorTutorialViewModel>()

    // Keyed on tutorialId, so the tutorial loads on first composition and again only when the id
    // changes, not on every recomposition.
    LaunchedEffect(tutorialId) {
        viewModel.loadTutorial(tutorialId)
    }

    val calculatorState by viewModel.calculatorStateFlow.collectAsStateWithLifecycle()
    val tutorialState by viewModel.tutorialState.collectAsStateWithLifecycle()
    val buttonText by viewModel.buttonTextState.collectAsStateWithLifecycle()
    val windowInfo = LocalWindowInfo.current
    val windowSize = windowInfo.containerSize
    val expressionFocusRequester = remember { FocusRequester() }
    // The requester is remembered, so this collection starts once and lasts as long as the screen
    // stays composed. Focus requests from the view model then reach the expression field without
    // being stored as state.
    LaunchedEffect(expressionFocusRequester) {
        viewModel.focusRequestState.collect(FocusRequestCollector(expressionFocusRequester))
    }
    // A square window fails this test and gets the portrait layout.
    if (windowSize.width > windowSize.height) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            NewButtonContainerLandscape(
                text = buttonText,
                modifier = Modifier.fillMaxSize(),
                expressionContent = {
                    ExpressionContainer(
                        calculatorState = calculatorState,
                        null,
                        errorMessage = calculatorState.errorMessages.firstOrNull(),
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(2.dp),
                        requester = expressionFocusRequester

                    ) { viewModel.onCalculatorAction(it) }
                },
                onCalculatorAction = { viewModel.onCalculatorAction(it) }
            )

            // With no tutorial loaded the key is null. If the map has no entry for the key, the
            // area is null and the overlay cuts out no button.
            val currentButton = tutorialState.tutorial?.currentButton
            val currentButtonArea = tutorialState.buttonAreas[currentButton]
            val expressionArea = tutorialState.expressionArea

            TutorialOverlay(
                buttonArea = currentButtonArea,
                expressionArea = expressionArea,
                currentText = tutorialState.tutorial?.currentText,
                isComplete = tutorialState.isComplete,
                modifier = Modifier.fillMaxSize(),
                goToCalculator = goToCalculator
            )
        }

    } else {
        // Portrait shows no expression highlight, so the area is cleared once on entering it.
        LaunchedEffect(Unit) { viewModel.onCalculatorAction(CalculatorAction.ClearExpressionArea) }
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The weights split the column height a quarter for the expression and three quarters
            // for the buttons. For example, 1600 px gives 400 px and 1200 px.
            ExpressionContainer(
                calculatorState = calculatorState,
                null,
                errorMessage = calculatorState.errorMessages.firstOrNull(),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.25f),
                requester = expressionFocusRequester
            ) { viewModel.onCalculatorAction(it) }
            Box(
                modifier = Modifier
                    .weight(0.75f),
                contentAlignment = Alignment.TopStart
            ) {
                ButtonGridLayout(
                    portraitLayout,
                    buttonText = buttonText,
                    modifier = Modifier.fillMaxSize(),
                    calculatorAction = viewModel::onCalculatorAction
                )
                val currentButton = tutorialState.tutorial?.currentButton
                val currentButtonArea = tutorialState.buttonAreas[currentButton]
                val expressionArea = tutorialState.expressionArea

                // Here the overlay sits inside the button box, so it is sized to the grid and
                // leaves the expression container above it uncovered.
                TutorialOverlay(
                    buttonArea = currentButtonArea,
                    expressionArea = expressionArea,
                    currentText = tutorialState.tutorial?.currentText,
                    isComplete = tutorialState.isComplete,
                    modifier = Modifier.fillMaxSize(),
                    goToCalculator = goToCalculator
                )
            }
        }
    }
}

/**
 * Lays out two children: a full-size canvas that draws the dimming layer, and a text card placed
 * above or below the highlighted button. The card's click only takes effect when isComplete is
 * true.
 */
@Composable
fun TutorialOverlay(
    buttonArea: ButtonArea?,
    expressionArea: Area?,
    currentText: String?,
    isComplete: Boolean,
    modifier: Modifier = Modifier,
    goToCalculator: () -> Unit,
) {
    Layout(
        content = {
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // An offscreen layer makes the Xor rectangles blend only with the overlay
                        // drawn in this same layer, not with the calculator content beneath it.
                        compositingStrategy = CompositingStrategy.Offscreen
                    }
            ) {
                // Dibuja el fondo de la superposición
                drawRect(color = overlayWhite)

                // Sobreescribe con un rectángulo transparente
                if (buttonArea != null) {
                    drawRect(
                        color = black,
                        topLeft = Offset(
                            buttonArea.x, buttonArea.y
                        ),
                        size = Size(buttonArea.width, buttonArea.height),
                        blendMode = BlendMode.Xor
                    )
                }
                // Drawn after the button cutout and in the same layer, so it combines with
                // whatever the earlier draws left there.
                if (expressionArea != null) {
                    drawRect(
                        color = overlayWhite,
                        topLeft = Offset(
                            expressionArea.x, expressionArea.y
                        ),
                        size = Size(expressionArea.width, expressionArea.height),
                        blendMode = BlendMode.Xor
                    )
                }
            }

            val goToCalculatorModifier = Modifier
                .wrapContentSize()
                .padding(start = NORMAL_PADDING, end = NORMAL_PADDING)
                .clickable(enabled = isComplete) { goToCalculator() }

            Card(
                modifier = goToCalculatorModifier,
                backgroundColor = Color.White,
                border = BorderStroke(2.dp, Color.Black),
                elevation = 5.dp
            ) {
                // When there is no text, the card is still placed, just empty. Its click handler
                // still follows isComplete.
                currentText?.let {
                    Text(
                        text = it,
                        color = Color.Black,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(HALF_PADDING)
                    )
                }
            }
        }, modifier = modifier
    ) { measurables, constraints ->

        val mainContentPlaceable =
            measurables[0].measure(Constraints.fixed(constraints.maxWidth, constraints.maxHeight))
        // The card can be at most 90% of the overlay width, for example 900 px of 1000. It may use
        // the full height.
        val cardPlaceable = measurables[1].measure(
            Constraints.fitPrioritizingHeight(
                minWidth = 0,
                maxWidth = (constraints.maxWidth * 0.9f).toInt(),
                minHeight = 0,
                maxHeight = constraints.maxHeight
            )
        )

        // Vertical placement: with no button the card's top sits at mid-height. A button in the
        // upper half puts the card below it, and one in the lower half puts it above.
        val halfHeight = constraints.maxHeight / 2f
        var cardTopPlace = buttonArea?.y ?: halfHeight
        if (buttonArea != null) {
            if (cardTopPlace <= halfHeight) {
                // For example, with a height of 2000 and a button at y 300 with height 150, the
                // card top is 300 + 150 + 32 = 482.
                cardTopPlace += buttonArea.height + 32.dp.value
            } else {
                // For example, with a button at y 1400 and a card 200 tall, the card top is 1400 −
                // 200 − 32 = 1168, so the card ends 32 above the button.
                cardTopPlace -= cardPlaceable.height + 32.dp.value
            }
        }

        // Centers the card horizontally. For example, a width of 1000 and a card 900 wide give x =
        // 50.
        val halfWidthWithoutElement = constraints.maxWidth / 2f - cardPlaceable.width / 2f
        layout(constraints.maxWidth, constraints.maxHeight) {
            mainContentPlaceable.placeRelative(0, 0)
            cardPlaceable.place(halfWidthWithoutElement.toInt(), cardTopPlace.toInt())
        }
    }
}
