package com.VelneTra.tapemeasurecalculator.tutorial

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher.Companion.expectValue
import androidx.compose.ui.test.SemanticsMatcher.Companion.keyIsDefined
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.text.TextRange
import com.VelneTra.tapemeasurecalculator.AppTest
import com.VelneTra.tapemeasurecalculator.tutorial.calcualtor.CalculatorTutorial
import com.VelneTra.tapemeasurecalculator.tutorial.calcualtor.TutorialAction
import com.velvadex.parser.Selection
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Test
import kotlin.math.abs

class TutorialTest : AppTest() {
    /**
     * Goes through tutorial [id] as the repository gives it to the app: waits for each step's text,
     * checks the expression and cursor a step's action sets, then presses the button the step
     * highlights, or taps the text of the last step, which highlights none; ends on the calculator.
     */
    private fun runThrough(id: Int) {
        // Steps come from the repository, so the test follows the tutorial's content rather than a
        // copy of it.
        val steps = runBlocking { koin.get<TutorialRepository>().getTutorial<CalculatorTutorial>(id) }.steps
        steps.forEach { step ->
            waitFor(step.text)
            when (val action = step.action) {
                is TutorialAction.SetExpression -> expression().assert(hasText(action.expression)).assert(cursorAt(action.selection))
                is TutorialAction.PlaceCursor -> expression().assert(cursorAt(action.selection))
                // A step without an action sets nothing to check.
                null -> Unit
            }
            // The last step highlights no button, so its text is tapped to move on.
            step.buttonId?.let { press(it) } ?: tap(step.text)
        }
        waitFor("History")
        assertFalse(isShown("Skip"))
    }

    /**
     * onNode fails if more than one node has EditableText, so the expression must be the only one.
     */
    private fun expression() = compose.onNode(keyIsDefined(SemanticsProperties.EditableText))

    /**
     * For a caret, min equals max and the range is empty.
     */
    private fun cursorAt(selection: Selection) = expectValue(SemanticsProperties.TextSelectionRange, TextRange(selection.min, selection.max))

    /** The Start button of the Settings entry titled [title]: the one nearest its title, on screen or not. */
    private fun startOf(title: String): SemanticsNodeInteraction {
        waitFor(title)
        val y = compose.onNode(hasText(title)).fetchSemanticsNode().positionInRoot.y
        val starts = compose.onAllNodes(hasText("Start"))
        val nodes = starts.fetchSemanticsNodes()
        // Settings has several Start buttons, so the nearest one by vertical distance is taken;
        // minBy throws if there are none.
        return starts[nodes.indices.minBy { abs(nodes[it].positionInRoot.y - y) }]
    }

    @Test
    fun introRunsOnFirstStartAndItsHighlightedButtonsLeadToTheCalculator() {
        launch()
        runThrough(INTRO_TUTORIAL_ID)
    }

    @Test
    fun skipLeavesTheIntroForTheCalculator() {
        launch()
        tap("Skip")
        waitFor("History")
        assertFalse(isShown("Skip"))
    }

    @Test
    fun fractionTutorialFromSettingsSetsItsExpressionAndCursorWhereItsStepsSay() {
        // Without this, launch starts the intro, as the first test shows.
        returningUser()
        launch()
        tap("Settings")
        // The entry may be below the fold, so it is scrolled to before the click.
        startOf("Fraction Tutorial").performScrollTo().performClick()
        runThrough(FRACTION_TUTORIAL_ID)
    }
}
