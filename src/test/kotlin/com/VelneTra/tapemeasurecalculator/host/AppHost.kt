package com.VelneTra.tapemeasurecalculator.host

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runAndroidComposeUiTest
import com.VelneTra.tapemeasurecalculator.MainActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * Runs the app in its host, Robolectric: starts AndroidTMCApp and MainActivity from the manifest,
 * lets the screen settle, taps each comma-separated text or content description of -Dtmc.taps,
 * prints the texts on screen after each and writes the screen to -Dtmc.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class AppHost {
    @OptIn(ExperimentalTestApi::class)
    @Test
    fun run() = runAndroidComposeUiTest<MainActivity> {
        fun texts() = onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { collect(it) }.filter { it.isNotBlank() }
        fun settle() {
            var last: List<String>? = null
            repeat(300) {
                waitForIdle()
                val now = texts()
                if (now.isNotEmpty() && now == last) return
                last = now
                Thread.sleep(100)
            }
        }
        settle()
        println("== start\n" + texts().joinToString("\n"))
        System.getProperty("tmc.taps").orEmpty().split(',').filter { it.isNotEmpty() }.forEach { tap ->
            onAllNodes(hasText(tap) or hasContentDescription(tap), useUnmergedTree = true).onFirst().performClick()
            settle()
            println("== after $tap\n" + texts().joinToString("\n"))
        }
        val view = activity!!.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File(System.getProperty("tmc.png") ?: "target/app-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen written to ${png.absolutePath}")
    }

    private fun collect(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" } +
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { listOf("<${it.text}>") }.orEmpty()) +
            node.children.flatMap { collect(it) }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppHost::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
