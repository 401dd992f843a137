/*
 * Checks the history and export screens against two expressions saved through the repository
 * before launch, older first. History lists newest first, and tapping an entry loads it into the
 * calculator. Export sends the selected entries in one mailto SENDTO intent, or shows a message
 * when nothing can take it. A mail app exists only when a resolve entry for that intent is
 * registered with Robolectric's package manager.
 */
package com.VelneTra.tapemeasurecalculator.history

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import com.VelneTra.tapemeasurecalculator.AndroidTMCApp
import com.VelneTra.tapemeasurecalculator.AppTest
import com.VelneTra.tapemeasurecalculator.data.ExpressionRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HistoryExportTest : AppTest() {
    private val older = "1\" + 1\""
    private val newer = "3' + 4\""

    private fun solvedEarlier() {
        returningUser()
        // Saved in this order, so newer is the later save.
        koin.get<ExpressionRepository>().run { listOf(older, newer).forEach(::saveExpression) }
        launch()
    }

    /**
     * The top of each entry in root coordinates, used to compare list order.
     */
    private fun top(text: String) = compose.onAllNodes(hasText(text)).onFirst().fetchSemanticsNode().boundsInRoot.top

    @Test
    fun historyListsNewestFirstAndTappingOneLoadsItIntoTheCalculator() {
        solvedEarlier()
        tap("History")
        waitFor(newer)
        assertTrue(top(newer) < top(older))
        tap(older)
        // Back on the calculator, only the tapped expression is loaded.
        waitFor("Settings")
        assertTrue(isShown(older))
        assertFalse(isShown(newer))
    }

    @Test
    fun exportingTwoSelectedItemsSendsOneMailtoIntentHoldingBoth() {
        val app = AndroidTMCApp.instance
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "Mail" } },
        )
        solvedEarlier()
        tap("Export")
        tap(older)
        tap(newer)
        tap("Export selected items")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        assertEquals("mailto:", intent.dataString)
        val text = intent.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.contains(older) && text.contains(newer))
    }

    @Test
    fun exportWithNoEmailAppSaysSo() {
        solvedEarlier()
        tap("Export")
        tap(older)
        tap("Export selected items")
        waitFor("Failed to find email client.")
        // No handler was registered, so no activity was started.
        assertEquals(null, shadowOf(AndroidTMCApp.instance).nextStartedActivity)
    }
}
