/*
 * Gives the UI tests one harness. Each test seeds DataStorage through Koin, launches MainActivity,
 * and finds nodes by text, content description or test tag. The compose rule is empty, so it
 * attaches to whatever activity the scenario starts. Every wait polls the semantics tree with a
 * 20-second limit. tearDown closes the activity, stops Koin and clears the platform holders so the
 * next test starts from nothing.
 */
package com.VelneTra.tapemeasurecalculator

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.VelneTra.tapemeasurecalculator.calculator.ButtonId
import com.VelneTra.tapemeasurecalculator.storage.DataEditor
import com.VelneTra.tapemeasurecalculator.storage.DataStorage
import com.VelneTra.tapemeasurecalculator.storage.UseNewUI
import com.VelneTra.tapemeasurecalculator.storage.hasSeenTutorialStorageKey
import com.VelneTra.tapemeasurecalculator.storage.useNewUIStorageKey
import com.VelneTra.tapemeasurecalculator.storage.whatsNewVersionStorageKey
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Runs the app through MainActivity under Robolectric, as the manifest starts it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Null until launch; restart closes the current one before launching again.
     */
    protected var scenario: ActivityScenario<MainActivity>? = null
    protected val koin: Koin get() = GlobalContext.get()
    /**
     * Resolved from the running Koin context on each access.
     */
    protected val storage: DataStorage get() = koin.get()

    @After
    fun tearDown() {
        // The activity is closed before Koin stops, so it does not outlive its dependencies.
        scenario?.close()
        stopKoin()
        // The platform's holders keep objects bound to this test's application.
        com.VelneTra.tapemeasurecalculator.platform.intentHandler = null
        com.VelneTra.tapemeasurecalculator.platform.logger = null
        com.VelneTra.tapemeasurecalculator.platform.analytics = null
    }

    /** Stores values as an earlier run of the app would have left them. */
    protected fun store(block: suspend DataEditor.() -> Unit) = runBlocking { storage.edit(block) }

    /** A returning user: tutorial and What's New of this version seen, new UI chosen. */
    protected fun returningUser() = store {
        setStrict(hasSeenTutorialStorageKey, true)
        setStrict(useNewUIStorageKey, UseNewUI(true))
        setStrict(whatsNewVersionStorageKey, "7.2.0")
    }

    protected fun launch() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    /** Closes the activity and starts it again in the same process. */
    protected fun restart() {
        scenario?.close()
        launch()
    }

    /**
     * A node counts when its text or content description equals the string, so icon buttons with
     * only a description are found too.
     */
    private fun matching(text: String) = compose.onAllNodes(hasText(text) or hasContentDescription(text))

    /**
     * Fails the test if nothing matches within 20 seconds.
     */
    protected fun waitFor(text: String) = compose.waitUntil(20_000) { matching(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Only lets pending work settle; it does not wait for a node to appear, so use waitFor before
     * asserting that something shows.
     */
    protected fun isShown(text: String): Boolean {
        compose.waitForIdle()
        return matching(text).fetchSemanticsNodes().isNotEmpty()
    }

    protected fun tap(text: String) {
        waitFor(text)
        // When several nodes match, the first in tree order is clicked.
        matching(text).onFirst().performClick()
        compose.waitForIdle()
    }

    protected fun tapTag(tag: String) {
        compose.waitUntil(20_000) { compose.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasTestTag(tag)).onFirst().performClick()
        compose.waitForIdle()
    }

    /**
     * Buttons carry their ButtonId name as test tag. Each press waits for its button and idles
     * after the click, so presses apply in order.
     */
    protected fun press(vararg buttons: ButtonId) = buttons.forEach { tapTag(it.name) }
}
