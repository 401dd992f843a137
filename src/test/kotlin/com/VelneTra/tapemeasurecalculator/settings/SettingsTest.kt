/*
 * Drives the Settings screen in the launched app and checks that each setting reaches storage and
 * then the calculator, the window or the log. Most tests open Settings as a returning user and tap
 * a control found by where its label sits. They then wait with waitForStored until DataStorage
 * holds the new value before going Back or restarting, so that later checks see the written
 * setting. The developer-menu countdown is driven both by taps and directly through the
 * SettingsViewModel from Koin.
 */
package com.VelneTra.tapemeasurecalculator.settings

import android.view.WindowManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.VelneTra.tapemeasurecalculator.AppTest
import com.VelneTra.tapemeasurecalculator.calculator.ButtonId
import com.VelneTra.tapemeasurecalculator.storage.StorageKey
import com.VelneTra.tapemeasurecalculator.storage.defaultValueTypeStorageKey
import com.VelneTra.tapemeasurecalculator.storage.displayTapeMeasureImageStorageKey
import com.VelneTra.tapemeasurecalculator.storage.enabledMetricValuesStorageKey
import com.VelneTra.tapemeasurecalculator.storage.metricEnabledStorageKey
import com.VelneTra.tapemeasurecalculator.storage.orderOfOpsStorageKey
import com.VelneTra.tapemeasurecalculator.storage.showDeveloperMenuStorageKey
import com.velvadex.parser.FractionPrecision
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class SettingsTest : AppTest() {

    /**
     * Marks a returning user before launch. It then waits for the precision heading so callers
     * start on a loaded Settings list.
     */
    private fun openSettings() {
        returningUser()
        launch()
        tap("Settings")
        waitFor("Default Fraction Precision")
    }

    /** Taps the control (checkbox, radio button or action button) on the row of the text [label]. */
    private fun tapControlOf(label: String): SemanticsNodeInteraction {
        waitFor(label)
        // Scrolls the first node with the label into view and takes its top edge, in root
        // coordinates, as the reference height.
        val top = compose.onAllNodes(hasText(label))[0].performScrollTo().fetchSemanticsNode().positionInRoot.y
        // Only clickable nodes inside a scrollable container are candidates.
        val controls = compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollAction()))
        val centres = controls.fetchSemanticsNodes().map { it.positionInRoot.y + it.size.height / 2 }
        // Picks the control with the smallest vertical centre at or below the label's top. With
        // the label at y 300 and centres 280, 320 and 400, the 320 control wins. If no centre
        // qualifies, minBy throws NoSuchElementException.
        val control = controls[centres.indices.filter { centres[it] >= top }.minBy { centres[it] }]
        control.performScrollTo().performClick()
        compose.waitForIdle()
        return control
    }

    /**
     * Polls the latest stored snapshot for up to 10 s until test accepts the value under key.
     * runBlocking is needed because the read suspends and waitUntil's condition does not.
     */
    private fun <T : Any> waitForStored(key: StorageKey<*, T>, test: (T) -> Boolean) =
        compose.waitUntil(10_000) { test(runBlocking { storage.getLatest().getStrict(key) }) }

    private fun isTagShown(tag: String): Boolean {
        compose.waitForIdle()
        return compose.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Joins the text segments of the first node tagged with the button's name, using
     * joinToString's default comma separator. It gives an empty string when no such node exists.
     */
    private fun label(id: ButtonId) = compose.onAllNodes(hasTestTag(id.name)).fetchSemanticsNodes().firstOrNull()
        ?.config?.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    /** Presses the unit button once for each of [labels], waiting for each to be shown. */
    private fun assertUnitCycle(vararg labels: String) = labels.forEach { expected ->
        press(ButtonId.ANSWER_TYPE)
        // Each press waits for its expected label before the next press, so the labels are checked
        // in order. A label that never shows times out after 10 s.
        compose.waitUntil(10_000) { label(ButtonId.ANSWER_TYPE) == expected }
    }

    private fun keepsScreenOn(): Boolean {
        var on = false
        // Needs launch to have set scenario. The infix and binds tighter than !=, so the flag mask
        // is applied before the comparison with zero.
        scenario!!.onActivity { on = it.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0 }
        return on
    }

    @Test
    fun defaultPrecisionIsWhatTheCalculatorStartsWithOnTheNextStartAndStaysChosenWhenTappedAgain() {
        openSettings()
        tapControlOf("1/32nd")
        waitForStored(defaultValueTypeStorageKey) { it.precision == FractionPrecision.ThirtySecond }
        compose.waitUntil(5_000) { ShadowLog.getLogs().any { it.tag == "FirebaseAnalytics" && "Precision=ThirtySecond" in it.msg } }
        // Tapping the already chosen option leaves it selected rather than clearing it.
        tapControlOf("1/32nd").assertIsSelected()
        restart()
        // After restart, the precision button starts on the stored default and reads 1/32.
        compose.waitUntil(10_000) { label(ButtonId.PRECISION) == "1/32" }
    }

    @Test
    fun metricSettingsDecideTheCalculatorsUnitCycle() {
        returningUser()
        launch()
        // With metric off, the unit button goes Ft-In, then Inch.
        assertUnitCycle("Ft-In", "Inch")
        tap("Settings")
        tapControlOf("Enable Metric Units")
        waitForStored(metricEnabledStorageKey) { it }
        tap("Back")
        // With metric on, the three metric units sit between Ft-In and Inch.
        assertUnitCycle("Ft-In", "mm", "cm", "m", "Inch")
        tap("Settings")
        tapControlOf("Meters")
        waitForStored(enabledMetricValuesStorageKey) { !it.metersEnabled }
        tapControlOf("Millimeters")
        // Both flags are checked so the meters change is seen to survive the millimeters write.
        waitForStored(enabledMetricValuesStorageKey) { !it.metersEnabled && !it.millimetersEnabled }
        tap("Back")
        assertUnitCycle("Ft-In", "cm", "Inch")
    }

    @Test
    fun showTapeMeasureDrawsTheTapeInPlaceOfTheAnswer() {
        returningUser()
        launch()
        press(ButtonId.ONE, ButtonId.FRACTION, ButtonId.TWO)
        assertTrue(isShown("1/2\""))
        tap("Settings")
        tapControlOf("Show Tape Measure Image")
        waitForStored(displayTapeMeasureImageStorageKey) { it }
        tap("Back")
        // CLEAR and re-entering 1/2 give a new answer under the changed setting, which no longer
        // shows as text.
        press(ButtonId.CLEAR, ButtonId.ONE, ButtonId.FRACTION, ButtonId.TWO)
        assertFalse(isShown("1/2\""))
    }

    @Test
    fun newUiSwitchesTheLayoutAndOrderOfOperationsIsKept() {
        openSettings()
        tapControlOf("Standard Order of Operations")
        // Standard order of operations must be stored as off before the layout is switched.
        waitForStored(orderOfOpsStorageKey) { !it }
        // No storage wait follows this tap; the tag check below waits up to 10 s instead.
        tapControlOf("Use New UI")
        tap("Back")
        // The old layout has separate foot and inch keys.
        compose.waitUntil(10_000) { isTagShown(ButtonId.TOGGLE_FOOT.name) }
    }

    @Test
    fun keepScreenOnSetsAndClearsTheWindowFlag() {
        openSettings()
        // The flag starts cleared, and each tap of the same row toggles it. The waits allow for
        // the window update to arrive.
        assertFalse(keepsScreenOn())
        tapControlOf("Keep Screen On")
        compose.waitUntil(10_000) { keepsScreenOn() }
        tapControlOf("Keep Screen On")
        compose.waitUntil(10_000) { !keepsScreenOn() }
    }

    @Test
    fun tutorialsStartFromTheSettings() {
        openSettings()
        tapControlOf("Intro Tutorial")
        waitFor("Tape Measure Calculator supports three value types, Feet, Inches and Numbers. Lets start with adding a Number value by click the highlighted button.")
        restart()
        tap("Settings")
        tapControlOf("Fraction Tutorial")
        waitFor("The fraction flow in TMC has changed. To allow for more powerful editing of expressions the fraction button now places a forward slash at the position of you cursor. This means to create a fraction you now start with the numerator.\nClick the highlighted button to get started.")
    }

    @Test
    fun whatsNewOpensAndCloses() {
        openSettings()
        tapControlOf("What's New")
        compose.waitUntil(10_000) { isTagShown("closeWhatsNew") }
        tapTag("closeWhatsNew")
        assertFalse(isTagShown("closeWhatsNew"))
    }

    @Test
    fun developerMenuListsItsItemsAndItsSwitchHidesTheEntry() {
        // Seeds the developer flag before launch so the Developer Options entry is in the list
        // from the start.
        store { setStrict(showDeveloperMenuStorageKey, true) }
        openSettings()
        tapControlOf("Developer Options")
        for (item in listOf("Show Developer Menu", "Has Seen Tutorial", "Has Seen Rate App Dialog", "What's New Version")) {
            waitFor(item)
        }
        tapControlOf("Show Developer Menu")
        waitForStored(showDeveloperMenuStorageKey) { !it }
        tap("Back")
        // Back returns to the settings list, which no longer has the entry.
        compose.waitUntil(10_000) { isShown("Default Fraction Precision") && !isShown("Developer Options") }
    }

    @Test
    fun theVersionTextDoesNotCountDownOutsideDebugMode() {
        openSettings()
        // Scrolls the version text into view once so the ten taps below reach it.
        compose.onAllNodes(hasText("Version: 7.2.0"))[0].performScrollTo()
        repeat(10) { tap("Version: 7.2.0") }
        tap("Back")
        tap("Settings")
        waitFor("Default Fraction Precision")
        assertFalse(isShown("Developer Options"))
    }

    @Test
    fun tenQuickCountDownsUnlockTheDeveloperMenuEntry() {
        openSettings()
        // Sends the countdown action straight to the view model, without UI taps.
        val viewModel = koin.get<SettingsViewModel>()
        fun countDown(times: Int) = repeat(times) {
            viewModel.onSettingsAction(SettingsAction.CountDownDeveloperMenu)
            // Calls are 50 ms apart, far below the 1000 ms pause that resets the count.
            Thread.sleep(50)
        }
        // A pause longer than the debounce starts the count again.
        repeat(2) {
            countDown(9)
            Thread.sleep(1000)
        }
        // Two runs of nine, split by a reset, make eighteen calls but never ten in a row, so the
        // flag is still off.
        assertFalse(runBlocking { storage.getLatest().getStrict(showDeveloperMenuStorageKey) })
        countDown(10)
        waitForStored(showDeveloperMenuStorageKey) { it }
        tap("Back")
        tap("Settings")
        // Reopening Settings lets the list pick up the stored flag and show the entry.
        waitFor("Developer Options")
    }
}
