/*
 * Runs the usage survey flow against a local SurveyServer. Its url is passed through the
 * tmc.survey.url system property, which is set before each test and cleared after, when the server
 * is also closed. Tests seed storage so the survey trigger sits one below its count, then solve 1
 * + 1 until the prompt shows. They then answer, decline or abandon the survey, and check what the
 * server received and what the stored trigger records.
 */
package com.VelneTra.tapemeasurecalculator.survey

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.VelneTra.tapemeasurecalculator.AppTest
import com.VelneTra.tapemeasurecalculator.calculator.ButtonId.ADD
import com.VelneTra.tapemeasurecalculator.calculator.ButtonId.EQUALS
import com.VelneTra.tapemeasurecalculator.calculator.ButtonId.ONE
import com.VelneTra.tapemeasurecalculator.storage.UsageSurveyTrigger
import com.VelneTra.tapemeasurecalculator.storage.hasSeenRateAppDialogStorageKey
import com.VelneTra.tapemeasurecalculator.storage.usageSurveyTriggerStorageKey
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import surveyserver.SurveyServer

class UsageSurveyTest : AppTest() {
    private val server = SurveyServer()
    private val title = "TMC Usage Survey"
    private val prompt = "Got a minute for a survey?"

    @Before
    fun pointAtServer() {
        System.setProperty("tmc.survey.url", server.url)
    }

    @After
    fun closeServer() {
        System.clearProperty("tmc.survey.url")
        server.close()
    }

    private fun trigger() = runBlocking { storage.getLatest().getStrict(usageSurveyTriggerStorageKey) }

    /** A returning user past the rate-app prompt, one solve short of the survey's trigger count. */
    private fun launchOneSolveShort() {
        returningUser()
        val fresh = UsageSurveyTrigger(hasSeenDialog = false, hasTakenSurvey = false, solvedExpressionCount = 0)
        store {
            setStrict(hasSeenRateAppDialogStorageKey, true)
            setStrict(usageSurveyTriggerStorageKey, fresh.copy(solvedExpressionCount = fresh.triggerCount - 1))
        }
        launch()
        waitFor("History")
    }

    /**
     * One solve is 1 + 1 =.
     */
    private fun solve() = press(ONE, ADD, ONE, EQUALS)

    private fun check(option: Int) {
        // option indexes every toggleable node in the tree, in semantics order.
        compose.onAllNodes(isToggleable())[option].performClick()
        compose.waitForIdle()
    }

    // The calculator's expression field comes first; the survey's dialog is the last window.
    private fun type(text: String) {
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput(text)
        compose.waitForIdle()
    }

    private fun showPrompt() {
        launchOneSolveShort()
        solve()
        // The first solve from one below the count shows no prompt; the second solve does.
        assertFalse(isShown(prompt))
        solve()
        waitFor(prompt)
        // The prompt comes before the survey itself.
        assertFalse(isShown(title))
    }

    private fun showSurvey() {
        showPrompt()
        tap("Take survey")
        waitFor(title)
    }

    private fun answerEveryQuestion() {
        check(0) // Professional
        tap("Next")
        waitFor("What is your profession?")
        check(3) // Other:
        type("Framing")
        tap("Next")
        waitFor("What feature would most improve your experience while using TMC as a professional?")
        type("Stair layout")
        tap("Finish")
    }

    @Test
    fun surveyShowsAtTheTriggerCountAndACompletedSurveyIsSentOnce() {
        showSurvey()
        answerEveryQuestion()
        tap("Done")
        // Waits up to 20 s for the first request before checking that there is exactly one.
        compose.waitUntil(20_000) { server.requests.isNotEmpty() }
        waitFor("History")
        assertFalse(isShown(title))
        assertEquals(1, server.requests.size)
        // The answers go with the survey's instance id.
        val request = server.requests.single()
        assertEquals("POST", request.method)
        // The body is matched as text: the instanceId key and both typed answers must each appear
        // as quoted strings.
        assertTrue(listOf("\"instanceId\"", "\"Framing\"", "\"Stair layout\"").all { it in request.body })
        assertTrue(trigger().hasTakenSurvey)
    }

    @Test
    fun noThanksClosesThePromptForGoodWithoutTheSurvey() {
        showPrompt()
        tap("No thanks")
        assertFalse(isShown(prompt))
        assertFalse(isShown(title))
        // A later solve does not bring the prompt back.
        solve()
        assertFalse(isShown(prompt))
        assertTrue(trigger().hasSeenDialog)
    }

    @Test
    fun surveyCompletedWhileTheServerIsUnreachableLeavesTheAppRunning() {
        showSurvey()
        answerEveryQuestion()
        // Closing the server before Done makes the send fail, and the app logs the failure.
        server.close()
        tap("Done")
        compose.waitUntil(20_000) { ShadowLog.getLogs().any { it.msg.startsWith("Failed to submit survey") } }
        assertTrue(isShown("History"))
    }

    @Test
    fun incompleteSurveyKeepsItsAnswersThroughRecreationAndDismissedSendsNothing() {
        showSurvey()
        check(1) // Personal
        tap("Next")
        waitFor("In what way do you use TMC personally")
        check(1) // Hobby:
        type("Woodturning")
        scenario!!.recreate()
        // The typed hobby text and the current page come back after the activity is recreated.
        waitFor("Woodturning")
        assertTrue(isShown("In what way do you use TMC personally"))
        // Presses Back on Robolectric's latest dialog on the UI thread, which dismisses the survey
        // without finishing it.
        compose.runOnIdle { ShadowDialog.getLatestDialog().onBackPressed() }
        assertFalse(isShown(title))
        assertTrue(isShown("History"))
        // Dismissing sends nothing and leaves the survey untaken.
        assertTrue(server.requests.isEmpty())
        assertFalse(trigger().hasTakenSurvey)
    }
}
