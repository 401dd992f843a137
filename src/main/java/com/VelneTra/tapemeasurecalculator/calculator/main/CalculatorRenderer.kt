/*
 * Draws the calculator screen from controller state and turns taps into CalculatorAction
 * dispatches. The constructor wires each key and the toolbar to an action, and attach then syncs
 * the three toggle buttons with Prefs and may start the tutorial. render reacts to one-time state
 * values by showing a snackbar, an error dialog, a toast or the rate-app dialog. Each toggle first
 * cycles a stored preference, then an update method relabels the button and dispatches so the
 * equation redraws. The tutorial saves the user's three preferences in cache fields, forces fixed
 * values while it runs, and restores them when it ends.
 */
package com.VelneTra.tapemeasurecalculator.calculator.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.support.design.widget.Snackbar
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.Toast
import com.VelneTra.tapemeasurecalculator.R
import com.VelneTra.tapemeasurecalculator.isFreeVersion
import com.VelneTra.tapemeasurecalculator.logAnswerFormatCycled
import com.VelneTra.tapemeasurecalculator.logPrecisionCycled
import com.VelneTra.tapemeasurecalculator.logRateDialogDisplayed
import com.VelneTra.tapemeasurecalculator.logRateDialogMaybeLater
import com.VelneTra.tapemeasurecalculator.logRateDialogNoThanks
import com.VelneTra.tapemeasurecalculator.logRateDialogRateNow
import com.VelneTra.tapemeasurecalculator.logSkippedTutorial
import com.VelneTra.tapemeasurecalculator.logValueTypeCycled
import com.VelneTra.tapemeasurecalculator.logViewedExportPage
import com.VelneTra.tapemeasurecalculator.logViewedHistory
import com.VelneTra.tapemeasurecalculator.logViewedSettings
import com.VelneTra.tapemeasurecalculator.calculator.equation.Equation
import com.VelneTra.tapemeasurecalculator.calculator.main.CalculatorAction.*
import com.VelneTra.tapemeasurecalculator.calculator.nodes.OperatorNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.OperatorType
import com.VelneTra.tapemeasurecalculator.calculator.utils.AddNumberAndInchValueException
import com.VelneTra.tapemeasurecalculator.calculator.utils.DivideNumberByInchValueException
import com.VelneTra.tapemeasurecalculator.calculator.utils.MultiplyNumberByInchValueException
import com.VelneTra.tapemeasurecalculator.calculator.utils.SubtractNumberAndInchValueException
import com.VelneTra.tapemeasurecalculator.calculator.widgets.EquationWidget
import com.VelneTra.tapemeasurecalculator.common.Prefs
import com.VelneTra.tapemeasurecalculator.common.bind
import com.VelneTra.tapemeasurecalculator.common.getString
import com.VelneTra.tapemeasurecalculator.common.getStringArray
import com.VelneTra.tapemeasurecalculator.settings.AnswerFormat
import com.VelneTra.tapemeasurecalculator.settings.DecimalFormat
import com.VelneTra.tapemeasurecalculator.settings.Feet
import com.VelneTra.tapemeasurecalculator.settings.FractionFormat
import com.VelneTra.tapemeasurecalculator.settings.FractionPrecision
import com.VelneTra.tapemeasurecalculator.settings.Inch
import com.VelneTra.tapemeasurecalculator.settings.Sixteenth
import com.VelneTra.tapemeasurecalculator.settings.SixtyFourth
import com.VelneTra.tapemeasurecalculator.settings.ThirtySecond
import com.VelneTra.tapemeasurecalculator.settings.ValueType
import com.VelneTra.tapemeasurecalculator.tutorial.TutorialView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.ixvavex.arco.controller.ArcoController
import com.ixvavex.arco.renderer.ViewRenderer
import android.view.View

/**
 * When viewTutorial is true, the tutorial is shown on attach even if it was seen before;
 * showTutorial sets it back to false, so it is shown once per renderer.
 */
class CalculatorRenderer(
        view: View,
        equation: Equation,
        private var viewTutorial: Boolean
) : ViewRenderer<CalculatorAction, CalculatorState>(view) {
    internal val tutorialView: TutorialView by bind(R.id.tutorial_view)
    internal val equationView: EquationWidget by bind(R.id.calculator_equation_view)
    private val answerTypeToggle: Button by bind(R.id.calculator_units_toggle)
    private val precision: Button by bind(R.id.calculator_precision)
    private val feetOrInch: Button by bind(R.id.calculator_feet_inches)
    private val toolBar: Toolbar by bind(R.id.tool_bar)

    /**
     * These three caches hold the user's settings while the tutorial forces its own. They stay
     * null until showTutorial fills them, so endTutorial leaves Prefs unchanged if the tutorial
     * never started.
     */
    private var valueTypeCache: ValueType? = null
    private var answerFormatCache: AnswerFormat? = null
    private var precisionCache: FractionPrecision? = null
    private var incompatibleTypeErrorDialog: MaterialDialog? = null
    /**
     * Assigned only in showTutorial, before the tutorial's next-step callback that reads it is
     * registered.
     */
    private lateinit var tutorialSteps: Array<View?>

    init {
        // The widget is handed the equation passed to this renderer, so it displays the same
        // equation the controller edits.
        view.findViewById<EquationWidget>(R.id.calculator_equation_view).equation = equation
        // Every key below only dispatches an action when tapped; all equation changes happen in
        // the controller, and the result comes back through render.
        view.findViewById<Button>(R.id.calculator_clear).setOnClickListener {
            controller.dispatch(ClearEquation)
        }
        view.findViewById<Button>(R.id.calculator_delete).setOnClickListener {
            controller.dispatch(Backspace)
        }
        view.findViewById<Button>(R.id.calculator_equals).setOnClickListener {
            controller.dispatch(SolveEquation)
        }
        view.findViewById<Button>(R.id.calculator_divide).setOnClickListener {
            controller.dispatch(AddOperator(OperatorNode(OperatorType.Divide)))
        }
        view.findViewById<Button>(R.id.calculator_times).setOnClickListener {
            controller.dispatch(AddOperator(OperatorNode(OperatorType.Times)))
        }
        view.findViewById<Button>(R.id.calculator_minus).setOnClickListener {
            controller.dispatch(AddOperator(OperatorNode(OperatorType.Minus)))
        }
        view.findViewById<Button>(R.id.calculator_plus).setOnClickListener {
            controller.dispatch(AddOperator(OperatorNode(OperatorType.Plus)))
        }
        // Digit keys send their own value, so the calculator_five key dispatches AddNumber(5).
        view.findViewById<Button>(R.id.calculator_zero).setOnClickListener {
            controller.dispatch(AddNumber(0))
        }
        view.findViewById<Button>(R.id.calculator_one).setOnClickListener {
            controller.dispatch(AddNumber(1))
        }
        view.findViewById<Button>(R.id.calculator_two).setOnClickListener {
            controller.dispatch(AddNumber(2))
        }
        view.findViewById<Button>(R.id.calculator_three).setOnClickListener {
            controller.dispatch(AddNumber(3))
        }
        view.findViewById<Button>(R.id.calculator_four).setOnClickListener {
            controller.dispatch(AddNumber(4))
        }
        view.findViewById<Button>(R.id.calculator_five).setOnClickListener {
            controller.dispatch(AddNumber(5))
        }
        view.findViewById<Button>(R.id.calculator_six).setOnClickListener {
            controller.dispatch(AddNumber(6))
        }
        view.findViewById<Button>(R.id.calculator_seven).setOnClickListener {
            controller.dispatch(AddNumber(7))
        }
        view.findViewById<Button>(R.id.calculator_eight).setOnClickListener {
            controller.dispatch(AddNumber(8))
        }
        view.findViewById<Button>(R.id.calculator_nine).setOnClickListener {
            controller.dispatch(AddNumber(9))
        }
        view.findViewById<Button>(R.id.calculator_decimal).setOnClickListener {
            controller.dispatch(AddDecimal)
        }
        view.findViewById<Button>(R.id.calculator_fraction).setOnClickListener {
            controller.dispatch(AddFraction)
        }

        // The listener returns true for the four items it handles and false for any other item.
        // The skip item only appears while the tutorial menu is inflated, and it ends the tutorial
        // directly instead of dispatching an action.
        toolBar.inflateMenu(R.menu.tool_bar_menu)
        toolBar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.export_action -> {
                    logViewedExportPage()
                    controller.dispatch(MoveToExport)
                    true
                }
                R.id.history -> {
                    logViewedHistory()
                    controller.dispatch(MoveToHistory)
                    true
                }
                R.id.settings -> {
                    logViewedSettings()
                    controller.dispatch(MoveToSettings)
                    true
                }
                R.id.skip -> {
                    endTutorial()
                    logSkippedTutorial()
                    true
                }
                else ->
                    false
            }
        }

        // Each toggle first writes the next value to Prefs, then relabels from Prefs, then logs
        // the new value. Running the update before the cycle would show the old setting.
        answerTypeToggle.setOnClickListener {
            cycleNumberFormat()
            updateNumberFormat()
            logAnswerFormatCycled(Prefs.answerFormat)
        }
        precision.setOnClickListener {
            cyclePrecision()
            updatePrecision()
            logPrecisionCycled(Prefs.precision)
        }
        feetOrInch.setOnClickListener {
            cycleValueType()
            updateValueType()
            logValueTypeCycled(Prefs.valueType)
        }
        // These keys dispatch a unit conversion for the equation, unlike the feetOrInch toggle,
        // which only changes the stored value type.
        view.findViewById<Button>(R.id.calculator_feet).setOnClickListener {
            controller.dispatch(ConvertToFeet)
        }
        view.findViewById<Button>(R.id.calculator_inch).setOnClickListener {
            controller.dispatch(ConvertToInches)
        }
    }

    /**
     * super.attach comes first because the update methods and showTutorial dispatch through the
     * controller.
     */
    override fun attach(controller: ArcoController<CalculatorAction, CalculatorState>) {
        super.attach(controller)

        // The ad is requested only when isFreeVersion() is true.
        if (isFreeVersion()) {
            val adRequest = AdRequest.Builder().build()
            view.findViewById<AdView>(R.id.ad_view).loadAd(adRequest)
        }

        // These calls label the toggles from the stored preferences and ask the controller to
        // redraw with them.
        updateNumberFormat()
        updatePrecision()
        updateValueType()

        // The tutorial starts on first use, when Prefs.hasSeenTutorial is false, or when the
        // constructor asked for it.
        if (!Prefs.hasSeenTutorial || viewTutorial) {
            showTutorial(view)
        }
    }

    /**
     * Each part of the state is checked on its own, so a single render can show several messages
     * at once.
     */
    override fun render(state: CalculatorState) {
        state.equationError.value?.let {
            Snackbar.make(view, it, Snackbar.LENGTH_LONG).show()
        }

        // Only the four exceptions for mixing a plain number with an inch value map to a message.
        // Any other exception gives null, and no dialog is shown.
        val error = state.exception.value?.let {
            when (it) {
                is AddNumberAndInchValueException ->
                    getString(R.string.add_number_and_inch_value_error)
                is SubtractNumberAndInchValueException ->
                    getString(R.string.subtract_number_and_inch_value_error)
                is MultiplyNumberByInchValueException ->
                    getString(R.string.multiply_number_by_inch_value_error)
                is DivideNumberByInchValueException ->
                    getString(R.string.divide_number_by_inch_value_error)
                else -> null
            }
        }
        // The dialog shows the matched message with a single OK button; pressing it clears
        // incompatibleTypeErrorDialog.
        if (error != null) {
            MaterialDialog.Builder(view.context)
                .content(error)
                .positiveText(R.string.ok)
                .onPositive { _, _ ->
                    incompatibleTypeErrorDialog = null
                }
                .show()
        }

        // When the flag is true, a short toast with fixed text reports that the equation is
        // incomplete.
        val incompleteError = state.incompleteError.value
        if (incompleteError) {
            Toast.makeText(view.context, "Incomplete Equation", Toast.LENGTH_SHORT).show()
        }

        // The dialog body comes from a custom layout. Its three buttons are found inside that
        // layout, and each one logs its choice before dismissing the dialog.
        if (state.showRateAppDialog.value) {
            logRateDialogDisplayed()
            val dialog = MaterialDialog.Builder(context)
                    .customView(R.layout.dialog_rate_app, false)
                    .build()
            dialog.view.findViewById<Button>(R.id.no_thanks).setOnClickListener {
                logRateDialogNoThanks()
                // This choice and "rate now" record that the dialog was answered. Choosing "maybe
                // later" leaves the flag unset, so the controller may ask again later.
                Prefs.hasSeenRateAppDialog = true
                dialog.dismiss()
            }
            dialog.view.findViewById<Button>(R.id.maybe_later).setOnClickListener {
                logRateDialogMaybeLater()
                dialog.dismiss()
            }
            dialog.view.findViewById<Button>(R.id.rate_now).setOnClickListener {
                logRateDialogRateNow()
                Prefs.hasSeenRateAppDialog = true
                // The first attempt opens the app's page in a store app; the catch retries the
                // same intent with a web address.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=com.VelneTra.tapemeasurecalculator")
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No store app installed, open the store page in a browser instead
                    intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.VelneTra.tapemeasurecalculator")
                    context.startActivity(intent)
                }
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * Dispatches StartTutorial, then swaps the user's settings for Sixteenth, FractionFormat and
     * Inch so every run starts from the same settings. The update calls relabel the toggles and
     * redraw, and the toolbar gets the tutorial menu with the skip item.
     */
    private fun showTutorial(rootView: View) {
        controller.dispatch(StartTutorial)
        viewTutorial = false
        precisionCache = Prefs.precision
        answerFormatCache = Prefs.answerFormat
        valueTypeCache = Prefs.valueType
        Prefs.precision = Sixteenth
        Prefs.answerFormat = FractionFormat
        Prefs.valueType = Inch
        updateNumberFormat()
        updatePrecision()
        updateValueType()
        toolBar.menu.clear()
        toolBar.inflateMenu(R.menu.tool_bar_tutorial_menu)
        tutorialView.visibility = View.VISIBLE
        // Each index i names the view to highlight for step i, paired with text[i] from
        // R.array.tutorial_text. There are 18 calculator keys, then each of the three toggles
        // twice, then a final null entry, 25 in all. The text array therefore needs at least 25
        // entries.
        tutorialSteps = arrayOf(
                rootView.findViewById(R.id.calculator_three),
                rootView.findViewById(R.id.calculator_feet),
                rootView.findViewById(R.id.calculator_plus),
                rootView.findViewById(R.id.calculator_five),
                rootView.findViewById(R.id.calculator_equals),
                rootView.findViewById(R.id.calculator_inch),
                rootView.findViewById(R.id.calculator_equals),
                rootView.findViewById(R.id.calculator_fraction),
                rootView.findViewById(R.id.calculator_five),
                rootView.findViewById(R.id.calculator_fraction),
                rootView.findViewById(R.id.calculator_six),
                rootView.findViewById(R.id.calculator_four),
                rootView.findViewById(R.id.calculator_plus),
                rootView.findViewById(R.id.calculator_one),
                rootView.findViewById(R.id.calculator_decimal),
                rootView.findViewById(R.id.calculator_five),
                rootView.findViewById(R.id.calculator_inch),
                rootView.findViewById(R.id.calculator_equals),
                feetOrInch, feetOrInch,
                answerTypeToggle, answerTypeToggle,
                precision, precision,
                null
        )
        val text = getStringArray(R.array.tutorial_text)
        // post runs this setup on a later pass of the UI thread, after showTutorial has returned.
        tutorialView.post {
            tutorialView.setEquationView(equationView)
            // The callback receives a step index. From 0 to 24 it highlights that step's view with
            // its text, and any index from 25 up ends the tutorial.
            tutorialView.setOnNext { i ->
                if (i < tutorialSteps.size) {
                    tutorialView.highlightView(tutorialSteps[i], text[i])
                } else {
                    endTutorial()
                }
            }
        }
    }

    /**
     * Called from the skip menu item and after the last step. It restores any cached settings and
     * refreshes the toggles and menu. It also marks the tutorial as seen, hides the overlay and
     * clears whatever the tutorial typed into the equation.
     */
    internal fun endTutorial() {
        controller.dispatch(EndTutorial)
        precisionCache?.let { Prefs.precision = it }
        answerFormatCache?.let { Prefs.answerFormat = it }
        valueTypeCache?.let { Prefs.valueType = it }
        updateNumberFormat()
        updatePrecision()
        updateValueType()
        toolBar.menu.clear()
        toolBar.inflateMenu(R.menu.tool_bar_menu)
        Prefs.hasSeenTutorial = true
        tutorialView.visibility = View.GONE
        controller.dispatch(ClearEquation)
    }

    /**
     * Switches between two formats: DecimalFormat becomes FractionFormat, and any other stored
     * format becomes DecimalFormat.
     */
    private fun cycleNumberFormat() {
        if (Prefs.answerFormat == DecimalFormat) {
            Prefs.answerFormat = FractionFormat
        } else {
            Prefs.answerFormat = DecimalFormat
        }
    }

    /**
     * The label comes from the stored format, and UpdateEquation makes the controller redraw the
     * equation in that format.
     */
    private fun updateNumberFormat() {
        if (Prefs.answerFormat == DecimalFormat) {
            answerTypeToggle.text = getString(R.string.decimal_abbreviation)
        } else {
            answerTypeToggle.text = getString(R.string.fraction_abbreviation)
        }
        controller.dispatch(UpdateEquation)
    }

    /**
     * Steps through three precisions in a loop: Sixteenth, then ThirtySecond, then SixtyFourth,
     * then back to Sixteenth.
     */
    private fun cyclePrecision() {
        when (Prefs.precision) {
            Sixteenth ->
                Prefs.precision = ThirtySecond
            ThirtySecond ->
                Prefs.precision = SixtyFourth
            SixtyFourth ->
                Prefs.precision = Sixteenth
        }
    }

    /**
     * Unlike the other two update methods, this one dispatches PrecisionChanged with the new
     * value, so the controller is told the precision itself and not just to redraw.
     */
    private fun updatePrecision() {
        when (Prefs.precision) {
            Sixteenth ->
                precision.text = getString(R.string.sixteenth_abbreviation)
            ThirtySecond ->
                precision.text = getString(R.string.thirty_second_abbreviation)
            SixtyFourth ->
                precision.text = getString(R.string.sixty_fourth_abbreviation)
        }
        controller.dispatch(PrecisionChanged(Prefs.precision))
    }

    /**
     * Switches between Feet and Inch; any value other than Feet becomes Feet.
     */
    private fun cycleValueType() {
        if (Prefs.valueType == Feet) {
            Prefs.valueType = Inch
        } else {
            Prefs.valueType = Feet
        }
    }

    /**
     * Feet mode shows the feet-and-inch label and any other mode shows the inch label;
     * UpdateEquation then redraws the equation for that mode.
     */
    private fun updateValueType() {
        if (Prefs.valueType == Feet) {
            feetOrInch.text = getString(R.string.feet_and_inch)
        } else {
            feetOrInch.text = getString(R.string.inch)
        }
        controller.dispatch(UpdateEquation)
    }
}
