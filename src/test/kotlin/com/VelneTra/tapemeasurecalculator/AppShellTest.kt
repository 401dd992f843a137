/*
 * Checks what the app shows on start. A fresh install gets the intro tutorial and a restart does
 * not. What's New appears once when the stored version differs. Each top-bar screen opens and Back
 * returns to the calculator.
 */
package com.VelneTra.tapemeasurecalculator

import com.VelneTra.tapemeasurecalculator.storage.whatsNewVersionStorageKey
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AppShellTest : AppTest() {
    @Test
    fun firstStartGoesToTheIntroTutorialAndALaterStartToTheCalculator() {
        launch()
        waitFor("Tape Measure Calculator supports three value types, Feet, Inches and Numbers. Lets start with adding a Number value by click the highlighted button.")
        assertTrue(isShown("Skip"))
        // Same process and storage, so only what the first run stored decides the second screen.
        restart()
        waitFor("History")
        assertFalse(isShown("Skip"))
    }

    @Test
    fun whatsNewShowsOnceAfterAVersionChange() {
        returningUser()
        // Overrides returningUser's version with a different one, so this launch counts as a
        // version change.
        store { setStrict(whatsNewVersionStorageKey, "7.1.0") }
        launch()
        waitFor("What's New")
        tapTag("closeWhatsNew")
        restart()
        waitFor("History")
        assertFalse(isShown("What's New"))
    }

    @Test
    fun topBarActionsOpenTheirScreensAndUpReturns() {
        returningUser()
        launch()
        for (screen in listOf("History", "Export", "Settings")) {
            tap(screen)
            // "Back" appears only on an opened screen, so waiting for it confirms the navigation
            // happened.
            waitFor("Back")
            assertTrue(isShown(screen))
            tap("Back")
            waitFor("History")
            assertFalse(isShown("Back"))
        }
    }
}
