/*
 * Drives the calculator screen end to end. It covers feet, inch and fraction entry, cursor
 * insertion, and which answer settings survive a restart. It also covers metric cycling, the error
 * icon, the rate-app prompt after enough solves, copying answers, history saving, the older toggle
 * layout and its offer to upgrade, landscape, and the tape measure picture checked pixel by pixel.
 * Every test except the layout-offer one starts as a returning user and seeds further values
 * before opening. Opening waits for the History entry as the sign the screen is ready.
 */
package com.VelneTra.tapemeasurecalculator.calculator

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.performTextInputSelection
import androidx.compose.ui.text.TextRange
import androidx.test.core.app.ApplicationProvider
import com.VelneTra.tapemeasurecalculator.AppTest
import com.VelneTra.tapemeasurecalculator.calculator.ButtonId.*
import com.VelneTra.tapemeasurecalculator.storage.UsageSurveyTrigger
import com.VelneTra.tapemeasurecalculator.storage.UseNewUI
import com.VelneTra.tapemeasurecalculator.storage.dataStoreVersionKey
import com.VelneTra.tapemeasurecalculator.storage.defaultValueTypeStorageKey
import com.VelneTra.tapemeasurecalculator.storage.displayTapeMeasureImageStorageKey
import com.VelneTra.tapemeasurecalculator.storage.expressionSolvedCountStorageKey
import com.VelneTra.tapemeasurecalculator.storage.hasSeenRateAppDialogStorageKey
import com.VelneTra.tapemeasurecalculator.storage.hasSeenTutorialStorageKey
import com.VelneTra.tapemeasurecalculator.storage.metricEnabledStorageKey
import com.VelneTra.tapemeasurecalculator.storage.usageSurveyTriggerStorageKey
import com.VelneTra.tapemeasurecalculator.storage.useNewUIStorageKey
import com.VelneTra.tapemeasurecalculator.storage.whatsNewVersionStorageKey
import com.VelneTra.tapemeasurecalculator.primary
import com.VelneTra.tapemeasurecalculator.sixteenthTick
import com.VelneTra.tapemeasurecalculator.tapeMeasureYellow
import com.velvadex.parser.FractionPrecision
import com.velvadex.parser.ValueType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

class CalculatorScreenTest : AppTest() {
    private fun openCalculator() {
        launch()
        waitFor("History")
    }

    /**
     * Checks presence after idling without waiting for the button to appear, which the layout
     * tests need to assert absence.
     */
    private fun hasButton(id: ButtonId): Boolean {
        compose.waitForIdle()
        return compose.onAllNodes(hasTestTag(id.name)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun feetInchesAndAFractionAddUpToTheParsersAnswer() {
        returningUser()
        openCalculator()
        // The inch mark on 3 is what separates it from the fraction that follows.
        press(FIVE, NODE_TYPE, NODE_TYPE, THREE, NODE_TYPE, ONE, FRACTION, TWO, NODE_TYPE, ADD, TWO, NODE_TYPE)
        // The preview shows the expression and its live answer: 5 ft is 60 in, plus 3.5 is 63.5,
        // plus 2 is 65.5 in, shown as 65 1/2".
        waitFor("5' 3 1/2\" + 2\"")
        assertTrue(isShown("65 1/2\""))
        press(EQUALS)
        // After equals the answer replaces the expression, so the old expression text must be
        // gone.
        waitFor("65 1/2\"")
        assertFalse(isShown("5' 3 1/2\" + 2\""))
    }

    @Test
    fun aPressInsertsAtTheCursorPlacedInTheExpression() {
        returningUser()
        openCalculator()
        press(ONE, ADD, TWO)
        waitFor("1 + 2")
        // Puts the cursor after the first character, between 1 and the plus sign.
        compose.onNode(hasSetTextAction()).performTextInputSelection(TextRange(1))
        press(ZERO)
        // 0 goes in at the cursor, giving 10 + 2, so the live answer becomes 12.
        waitFor("10 + 2")
        assertTrue(isShown("12"))
    }

    @Test
    fun answerSettingsChangeTheAnswerAndARestartKeepsTheFormatAndGoesBackToTheDefaultUnit() {
        returningUser()
        // The default unit type from the settings (stored migrated); every start sets the answer
        // unit and precision to it.
        store {
            setStrict(dataStoreVersionKey, 1)
            setStrict(defaultValueTypeStorageKey, ValueType.Feet(FractionPrecision.ThirtySecond))
        }
        openCalculator()
        // 40 in / 3 is 13.333 in, or 1 ft 1.333 in; in 32nds 0.333 × 32 = 10.67, which rounds to
        // 11/32.
        press(FOUR, ZERO, NODE_TYPE, DIVIDE, THREE)
        waitFor("1' 1 11/32\"")
        // Precision steps to 64ths: 0.333 × 64 = 21.3, shown as 21/64.
        press(PRECISION)
        waitFor("1' 1 21/64\"")
        // Waits for a log line tagged FirebaseAnalytics that names the new precision.
        compose.waitUntil(5_000) { ShadowLog.getLogs().any { it.tag == "FirebaseAnalytics" && "Precision=SixtyFourth" in it.msg } }
        // Answer type moves from feet-and-inches to inches: 13 21/64".
        press(ANSWER_TYPE)
        waitFor("13 21/64\"")
        // Decimal format shows the full double of 40/3, and the format label reads Dec.
        press(ANSWER_FORMAT)
        waitFor("13.333333333333334\"")
        waitFor("Dec")
        restart()
        waitFor("History")
        // After the restart the decimal format is kept but the unit is back to feet: 13.333 / 12 =
        // 1.111 ft, with the labels Ft-In and 1/32.
        press(FOUR, ZERO, NODE_TYPE, DIVIDE, THREE)
        waitFor("1.1111111111111112'")
        assertTrue(isShown("Dec") && isShown("Ft-In") && isShown("1/32"))
    }

    @Test
    fun withMetricOnValuesAndAnswersCycleThroughMetricUnits() {
        returningUser()
        store { setStrict(metricEnabledStorageKey, true) }
        openCalculator()
        // Number, inch, foot, then mm, cm and m.
        press(ONE, NODE_TYPE, NODE_TYPE, NODE_TYPE, NODE_TYPE, NODE_TYPE)
        // Five presses land on metres. 1 m is 39.37 in, and 0.37 is closest to 3/8 (0.375) at the
        // precision shown.
        waitFor("1m")
        assertTrue(isShown("39 3/8\""))
        // Inch, feet and inches, then mm.
        press(ANSWER_TYPE, ANSWER_TYPE)
        // 1 m in millimetres.
        waitFor("1000mm")
    }

    @Test
    fun anIncompleteExpressionShowsTheErrorIconAndItsMessage() {
        returningUser()
        openCalculator()
        press(FIVE)
        // A lone number is a complete expression, so there is no error icon until the trailing +
        // makes it incomplete.
        assertFalse(isShown("Error"))
        press(ADD)
        tap("Error")
        waitFor("Incomplete expression, expected value after (+)")
    }

    @Test
    fun the26thSolveBringsTheRateAppDialogToAnUpgradedInstall() {
        returningUser()
        // The rate dialog is not yet seen, 23 solves are already counted, and the survey is marked
        // as taken.
        store {
            setStrict(hasSeenRateAppDialogStorageKey, false)
            setStrict(expressionSolvedCountStorageKey, 23)
            setStrict(usageSurveyTriggerStorageKey, UsageSurveyTrigger(hasSeenDialog = false, hasTakenSurvey = true, solvedExpressionCount = 0))
        }
        openCalculator()
        press(ONE, ADD, TWO, EQUALS)
        // The first solve takes the count from 23 to 24. Waiting on storage rather than the screen
        // keeps the next press from racing the save.
        compose.waitUntil(20_000) { runBlocking { storage.getLatest().getStrict(expressionSolvedCountStorageKey) } == 24 }
        press(EQUALS)
        // The 25th solve is counted; the prompt comes once 25 are stored.
        compose.waitUntil(20_000) { runBlocking { storage.getLatest().getStrict(expressionSolvedCountStorageKey) } == 25 }
        assertFalse(isShown("Enjoying the app?"))
        // With 25 stored, this 26th solve brings the prompt.
        press(EQUALS)
        waitFor("Enjoying the app?")
        // Its rate action opens the store.
        tap("Sure!")
        // Robolectric records activities the app starts instead of launching them. The rate action
        // must have started one pointing at this package's store page.
        val intent = org.robolectric.Shadows.shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        org.junit.Assert.assertEquals("market://details?id=com.VelneTra.tapemeasurecalculator", intent.dataString)
        assertFalse(isShown("Enjoying the app?"))
    }

    @Test
    fun tappingTheAnswerCopiesItToTheClipboard() {
        returningUser()
        openCalculator()
        press(ONE, ZERO, NODE_TYPE, DIVIDE, THREE)
        // 10 in / 3 is 3.333 in; 0.333 × 16 = 5.33, which rounds to 5/16. Tapping the live answer
        // copies it.
        tap("3 5/16\"")
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)!!
        // The copy may land after the tap returns, so the system clipboard is polled.
        compose.waitUntil(5_000) { clipboard.primaryClip?.getItemAt(0)?.text == "3 5/16\"" }
    }

    @Test
    fun everySolveSavesTheExpressionToHistory() {
        returningUser()
        openCalculator()
        // Equals alone saves the expression; the history screen then lists it.
        press(ONE, ADD, TWO, EQUALS)
        tap("History")
        waitFor("1 + 2")
    }

    @Test
    fun theOldLayoutEntersFeetAndInchesWithItsToggles() {
        returningUser()
        store { setStrict(useNewUIStorageKey, UseNewUI(false)) }
        openCalculator()
        // The old layout has no node-type button; units come from separate foot and inch toggles.
        assertFalse(hasButton(NODE_TYPE))
        press(FIVE, TOGGLE_FOOT, ADD, SIX, TOGGLE_INCH)
        waitFor("5' + 6\"")
        press(EQUALS)
        // 5 ft + 6 in = 60 + 6 = 66 in.
        waitFor("66\"")
    }

    @Test
    fun anUpgradedUserWhoTriesTheNewLayoutKeepsIt() {
        // No layout chosen yet, as an install from before the new layout has it.
        store {
            setStrict(hasSeenTutorialStorageKey, true)
            setStrict(whatsNewVersionStorageKey, "7.2.0")
        }
        openCalculator()
        // With no layout stored, the old layout shows along with an offer to try the new one.
        waitFor("Try the new layout")
        assertTrue(hasButton(TOGGLE_FOOT))
        tap("Try it")
        assertTrue(hasButton(NODE_TYPE))
        restart()
        waitFor("History")
        // The choice was stored, so after a restart the new layout stays and the offer does not
        // return.
        assertTrue(hasButton(NODE_TYPE))
        assertFalse(isShown("Try the new layout"))
    }

    /**
     * Runs on a wide, short landscape screen to check that the buttons still work and solve: 12 +
     * 3 = 15.
     */
    @Test
    @Config(qualifiers = "w800dp-h400dp-land")
    fun landscapeShowsTheButtonsAndSolves() {
        returningUser()
        openCalculator()
        press(ONE, TWO, ADD, THREE)
        waitFor("12 + 3")
        assertTrue(isShown("15"))
        press(EQUALS)
        assertFalse(isShown("12 + 3"))
    }

    /**
     * Native graphics mode makes Robolectric really draw, so the captured pixels can be checked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theTapeMeasurePictureShowsForASingleMeasurementWhenEnabled() {
        returningUser()
        store { setStrict(displayTapeMeasureImageStorageKey, true) }
        openCalculator()
        press(THREE, NODE_TYPE, ONE, FRACTION, TWO)
        waitFor("3 1/2")
        // Filled from the activity so dp sizes can be turned into pixels.
        var density = 1f
        fun screen(): Bitmap {
            compose.waitForIdle()
            lateinit var bitmap: Bitmap
            // Draws the decor view into a bitmap the size of the window, on the activity's thread.
            scenario!!.onActivity { activity ->
                val view = activity.window.decorView
                density = activity.resources.displayMetrics.density
                bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
            }
            return bitmap
        }
        val yellow = tapeMeasureYellow.toArgb()
        val bitmap = screen()
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // More than 1000 pixels of exactly the tape colour counts as the tape being drawn.
        assertTrue("no tape measure drawn", pixels.count { it == yellow } > 1000)
        // Fifteen sixteenths sit on the last sixteenth tick, which is no longer than the marker,
        // and not on the next inch's long tick.
        press(CLEAR, THREE, NODE_TYPE, ONE, FIVE, FRACTION, ONE, SIX)
        waitFor("3 15/16")
        val tape = screen()
        // The first row from the top holding any tape-yellow pixel is taken as the tape's top
        // edge.
        val top = (0 until tape.height).first { y -> (0 until tape.width).any { tape.getPixel(it, y) == yellow } }
        // Marker pixels are those in the primary colour on that top row.
        val marker = (0 until tape.width).filter { tape.getPixel(it, top) == primary.toArgb() }
        // From the marker's middle column, one sixteenth-tick length (dp × density) plus 2 px down
        // must be tape yellow. That holds below a short tick but not on an inch's long tick.
        assertEquals(yellow, tape.getPixel(marker[marker.size / 2], top + (sixteenthTick.value * density).toInt() + 2))
    }
}
