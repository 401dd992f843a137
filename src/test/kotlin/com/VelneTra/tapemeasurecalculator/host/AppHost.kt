/*
 * Runs as one JUnit test, from main or a test runner. It seeds the old SharedPreferences before
 * the app reads them, then launches MainActivity and alternates steps with reports. After each
 * step, settle waits until the screen's texts stop changing, and texts flattens every window's
 * semantics tree into lines. events then prints any started activities, a clipboard change, and
 * new requests to the survey server since the last report.
 */
package com.VelneTra.tapemeasurecalculator.host

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.view.Gravity
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.VelneTra.tapemeasurecalculator.AndroidTMCApp
import com.VelneTra.tapemeasurecalculator.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import surveyserver.SurveyServer
import java.io.File
import kotlin.system.exitProcess

/**
 * Runs the app in its host, Robolectric, as an upgraded or fresh install (-Dtmc.prefs) in either
 * orientation (-Dtmc.orientation), with the survey stand-in server and a stand-in mail app
 * (-Dtmc.mail=none leaves it out). Starts AndroidTMCApp and MainActivity from the manifest, runs
 * each comma-separated step of -Dtmc.taps (a text, content description or test tag to tap, or
 * type:TEXT), prints the screen's texts and what the app started, copied or sent after each, and
 * writes the screen with its dialogs to -Dtmc.png. Switches print (On) or (Off), choices whether selected.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class AppHost {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A missing property reads as an empty string, so every option is off by default.
     */
    private fun option(name: String) = System.getProperty("tmc.$name").orEmpty()

    @Test
    fun run() {
        val app = AndroidTMCApp.instance
        val server = SurveyServer()
        // Exposes the server's address under tmc.survey.url before the activity starts.
        System.setProperty("tmc.survey.url", server.url)
        // Unless mail is "none", an app able to take a mailto SENDTO intent is registered, so
        // export has a target.
        if (option("mail") != "none") {
            shadowOf(app.packageManager).addResolveInfoForIntent(
                Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "Mail" } },
            )
        }
        // What an earlier version left in its preferences, before the app reads them.
        val preferences = app.getSharedPreferences("${app.packageName}_preferences", Context.MODE_PRIVATE).edit()
        // Entries are name=value pairs separated by commas, and entries without '=' are dropped.
        // true or false become booleans, whole numbers ints, and anything else strings. For
        // example "a=true,b=12,c=x" stores a boolean, an int and a string.
        option("prefs").split(',').filter { it.contains('=') }.forEach { entry ->
            val (name, value) = entry.split('=', limit = 2)
            when {
                value == "true" || value == "false" -> preferences.putBoolean(name, value.toBoolean())
                // A number too large for Int fails toIntOrNull and is stored as a string.
                value.toIntOrNull() != null -> preferences.putInt(name, value.toInt())
                else -> preferences.putString(name, value)
            }
        }
        // commit writes synchronously, so the values exist before the app first reads them.
        preferences.commit()
        // Adds landscape to the current qualifiers before launch.
        if (option("orientation") == "landscape") RuntimeEnvironment.setQualifiers("+land")
        val clipboard = app.getSystemService(ClipboardManager::class.java)!!
        // Last clipboard text printed, so only changes are reported.
        var copied: CharSequence? = null
        // Number of server requests already printed.
        var sent = 0

        fun events() {
            // Drains every started intent Robolectric has queued since the last call.
            generateSequence { shadowOf(app).nextStartedActivity }.forEach {
                println("-- started: action=${it.action} data=${it.dataString} " +
                    "subject=${it.getStringExtra(Intent.EXTRA_SUBJECT)} text=${it.getStringExtra(Intent.EXTRA_TEXT)}")
            }
            val clip = clipboard.primaryClip?.getItemAt(0)?.text
            if (clip != copied) println("-- clipboard: $clip")
            copied = clip
            // Prints only the requests past those already printed.
            server.requests.drop(sent).forEach { println("-- survey server got: ${it.method} ${it.uri} ${it.body}") }
            sent = server.requests.size
        }

        fun report(step: String) {
            settle()
            println("== $step\n" + texts().joinToString("\n"))
            events()
        }

        // use closes the scenario whether the steps finish or fail.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            report("start")
            // Empty steps, from an empty option or doubled commas, are skipped.
            option("taps").split(',').filter { it.isNotEmpty() }.forEach { step ->
                if (step.startsWith("type:")) type(step.removePrefix("type:")) else tap(step)
                report("after $step")
            }
            // What the last step sent off the main thread, such as the survey's request.
            Thread.sleep(1000)
            compose.waitForIdle()
            events()
            // Draws on the activity's thread; without a png option the picture goes to
            // target/app-screen.png.
            scenario.onActivity { writePicture(File(option("png").ifEmpty { "target/app-screen.png" })) }
        }
        // Closed only after the final events call has counted the last requests.
        server.close()
    }

    /**
     * Walks the unmerged tree of every root, so texts inside buttons and dialogs come out one per
     * line.
     */
    private fun texts() =
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { collect(it) }.filter { it.isNotBlank() }

    /**
     * Polls up to 300 times, 100 ms apart (about 30 s), until two reads in a row match and are
     * non-empty. Otherwise it gives up and the report shows whatever is there.
     */
    private fun settle() {
        var last: List<String>? = null
        repeat(300) {
            compose.waitForIdle()
            val now = texts()
            if (now.isNotEmpty() && now == last) return
            last = now
            Thread.sleep(100)
        }
    }

    /**
     * Matches by semantics id, so a node found in a tree walk can be acted on.
     */
    private fun node(node: SemanticsNode) =
        compose.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id }, useUnmergedTree = true)

    /** Scrolls the node on screen when it is in a scrolling list. */
    private fun SemanticsNodeInteraction.scrolledTo() =
        apply { if (hasAnyAncestor(hasScrollAction()).matches(fetchSemanticsNode())) performScrollTo() }

    /**
     * The topmost ancestor, which is the root of the window holding the node.
     */
    private val SemanticsNode.windowRoot get() = generateSequence(this) { it.parent }.last()

    private fun click(control: SemanticsNodeInteraction) {
        control.scrolledTo().performClick()
    }

    /** Taps the first match on a control, else the control on the row of the first match. */
    private fun tap(target: String) {
        // The target may be an exact text, content description or test tag.
        val wanted = hasText(target) or hasContentDescription(target) or hasTestTag(target)
        // First choice: a match that is clickable itself or sits inside something clickable.
        val onControl = compose.onAllNodes(wanted and (hasClickAction() or hasAnyAncestor(hasClickAction())), useUnmergedTree = true)
        if (onControl.fetchSemanticsNodes().isNotEmpty()) return click(onControl.onFirst())
        // Otherwise the match is a plain label, such as a title beside its switch.
        val label = compose.onAllNodes(wanted, useUnmergedTree = true).onFirst().scrolledTo()
        compose.waitForIdle()
        val text = label.fetchSemanticsNode()
        val top = text.positionInRoot.y
        fun controls(node: SemanticsNode): List<SemanticsNode> =
            listOfNotNull(node.takeIf { SemanticsActions.OnClick in it.config }) + node.children.flatMap { controls(it) }
        val centre = { it: SemanticsNode -> it.positionInRoot.y + it.size.height / 2 }
        // Among clickable nodes in the label's window whose vertical centre is at or below the
        // label's top, takes the highest one. For example, with the label top at 200 and centres
        // at 190, 210 and 300, it picks 210.
        val control = controls(text.windowRoot).filter { centre(it) >= top }.minByOrNull(centre)
            ?: error("No control for \"$target\"")
        click(node(control))
    }

    /** Types into the focused text field, else the first, of the top window that has one (a dialog over the screen). */
    private fun type(text: String) {
        // Fields are grouped by window root, and the last group found is used, so a dialog's field
        // is chosen over the screen behind it.
        val fields = compose.onAllNodes(hasSetTextAction(), useUnmergedTree = true).fetchSemanticsNodes()
            .groupBy { it.windowRoot.id }.values.last()
        // Prefers the focused field, else the first one in that window.
        node(fields.firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true } ?: fields.first()).performTextInput(text)
    }

    /** Draws every window, dialogs, sheets and popups over the activity, each where its gravity and offset put it. */
    private fun writePicture(png: File) {
        // Robolectric's visible window views; the first is taken as the activity's base layer and
        // sets the picture size.
        val windows = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown }
        val screen = windows.first()
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows.forEach { view ->
            val params = view.layoutParams as WindowManager.LayoutParams
            // A window that dims what is behind it first gets a black layer with its dimAmount as
            // alpha; for example, 0.6 gives alpha 153.
            if (view !== screen && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            val frame = Rect()
            // Places the window as its gravity and x/y offset put it inside the full bitmap.
            Gravity.apply(params.gravity, view.width, view.height, Rect(0, 0, bitmap.width, bitmap.height), params.x, params.y, frame)
            canvas.save()
            canvas.translate(frame.left.toFloat(), frame.top.toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen written to ${png.absolutePath}")
    }

    /**
     * Plain texts are kept as they are, descriptions go in [], editable text in <>, toggle state
     * in (), and selection as (selected) or (not selected). Children follow their parent, depth
     * first.
     */
    private fun collect(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" } +
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { listOf("<${it.text}>") }.orEmpty() +
            node.config.getOrNull(SemanticsProperties.ToggleableState)?.let { listOf("($it)") }.orEmpty() +
            node.config.getOrNull(SemanticsProperties.Selected)?.let { listOf(if (it) "(selected)" else "(not selected)") }.orEmpty()) +
            node.children.flatMap { collect(it) }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Runs the test class directly; failures are printed and the process exits with 1, or
            // 0 on success.
            val result = JUnitCore.runClasses(AppHost::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
