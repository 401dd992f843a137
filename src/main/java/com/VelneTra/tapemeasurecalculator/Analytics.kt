/*
 * Sends Firebase Analytics events for settings changes, history, the tutorial, export, solved
 * equations, the rate dialog and cursor clicks. Each public log function either sends just an
 * event name or first puts one parameter into a Bundle. Either way it hands the name to the
 * private logEvent, which forwards the event and Bundle to the application's firebaseAnalytics
 * instance. Functions without a parameter rely on logEvent's default empty Bundle. The settings
 * keys and event names are public constants, and the rest are private to this file.
 */
package com.VelneTra.tapemeasurecalculator

import android.os.Bundle

import com.VelneTra.tapemeasurecalculator.calculator.equation.Equation
import com.VelneTra.tapemeasurecalculator.calculator.nodes.LinkedNodeList
import com.VelneTra.tapemeasurecalculator.settings.AnswerFormat
import com.VelneTra.tapemeasurecalculator.settings.FractionPrecision
import com.VelneTra.tapemeasurecalculator.settings.ValueType

/**
 * Bundle keys that hold a setting's toString() text. PRECISION is shared by both the
 * cycled-precision event and the default-precision event.
 */
const val VALUE_TYPE = "ValueType"
const val ANSWER_FORMAT = "AnswerFormat"
const val PRECISION = "Precision"

/**
 * Event names for settings and history actions. Unlike the event names declared further down,
 * these are public.
 */
const val CYCLED_PRECISION = "CycledPrecisionEvent"
const val SET_DEFAULT_PRECISION = "SetDefaultPrecisionEvent"
const val CYCLED_ANSWER_FORMAT = "CycledAnswerFormat"
const val VALUE_TYPE_CYCLED = "ValueTypeCycled"
const val VIEWED_HISTORY = "ViewedHistory"
const val HISTORY_ITEM_SELECTED = "HistoryItemSelected"

fun logPrecisionCycled(fractionPrecision: FractionPrecision)
{
	val bundle = Bundle()
	bundle.putString(PRECISION, fractionPrecision.toString())
	logEvent(CYCLED_PRECISION, bundle)
}

/**
 * Stores the same PRECISION parameter as logPrecisionCycled, so only the event name tells a chosen
 * default apart from a cycled value.
 */
fun logSetDefaultPrecision(fractionPrecision: FractionPrecision)
{
	val bundle = Bundle()
	bundle.putString(PRECISION, fractionPrecision.toString())
	logEvent(SET_DEFAULT_PRECISION, bundle)
}


fun logAnswerFormatCycled(answerFormat: AnswerFormat)
{
	val bundle = Bundle()
	bundle.putString(ANSWER_FORMAT, answerFormat.toString())
	logEvent(CYCLED_ANSWER_FORMAT, bundle)
}

fun logValueTypeCycled(valueType: ValueType)
{
	val bundle = Bundle()
	bundle.putString(VALUE_TYPE, valueType.toString())
	logEvent(VALUE_TYPE_CYCLED, bundle)
}

fun logViewedHistory()
{
	logEvent(VIEWED_HISTORY)
}

fun logHistoryItemSelected()
{
	logEvent(HISTORY_ITEM_SELECTED)
}

private const val SKIPPED_TUTORIAL = "SkippedTutorial"

fun logSkippedTutorial()
{
	logEvent(SKIPPED_TUTORIAL)
}

private const val VIEWED_SETTINGS = "ViewedSettings"

fun logViewedSettings()
{
	logEvent(VIEWED_SETTINGS)
}


private const val TOGGLED_ORDER_OF_OPS = "ToggledOrderOfOps"

/**
 * The flag goes under the literal key On, the same key logToggledShowTapeMeasureImage uses, so
 * only the event name separates the two toggles.
 */
fun logToggledOrderOfOperation(on: Boolean)
{
	val bundle = Bundle()
	bundle.putBoolean("On", on)

	logEvent(TOGGLED_ORDER_OF_OPS, bundle)
}

private const val TOGGLED_SHOW_TAPE_MEASURE_IMAGE = "ToggledShowTapeMeasureImage"

fun logToggledShowTapeMeasureImage(on: Boolean)
{
	val bundle = Bundle()
	bundle.putBoolean("On", on)

	logEvent(TOGGLED_SHOW_TAPE_MEASURE_IMAGE, bundle)
}

private const val CLICKED_VIEW_TUTORIAL = "ClickedViewTutorial"

fun logClickedViewTutorial()
{
	logEvent(CLICKED_VIEW_TUTORIAL)
}

private const val VIEWED_EXPORT_PAGE = "ViewedExportPage"

fun logViewedExportPage()
{
	logEvent(VIEWED_EXPORT_PAGE)
}

private const val EXPORTED_EQUATIONS = "EquationsExported"
private const val EXPORTED_EQUATIONS_EXTRA = "ExportedEquations"
/**
 * Each equation's toString() becomes one entry of a string list under ExportedEquations, in input
 * order. An empty list still logs the event, carrying an empty list.
 */
fun logExportedEquations(equations: List<Equation>)
{
	val bundle = Bundle()
	val stringifiedEquations = ArrayList<String>()
	for(equation in equations)
	{
		stringifiedEquations.add(equation.toString())
	}
	bundle.putStringArrayList(EXPORTED_EQUATIONS_EXTRA, stringifiedEquations)
	logEvent(EXPORTED_EQUATIONS, bundle)
}

private const val EQUATION = "Equation"
private const val EQUATION_SOLVED = "EquationSolved"
fun logEquationSolved(linkedNodeList: LinkedNodeList)
{
	val bundle = Bundle()
	// The node list is wrapped in an Equation so that the logged text comes from Equation's
	// toString().
	bundle.putString(EQUATION, Equation(nodes = linkedNodeList).toString())
	logEvent(EQUATION_SOLVED, bundle)
}


/**
 * The rate dialog has four events: one for when it is shown and one for each of its three choices.
 */
private const val RATE_DIALOG_DISPLAYED = "RateDialogShown"

fun logRateDialogDisplayed()
{
	logEvent(RATE_DIALOG_DISPLAYED)
}

private const val RATE_DIALOG_NO_THANKS = "RateDialogNoThanks"

fun logRateDialogNoThanks()
{
	logEvent(RATE_DIALOG_NO_THANKS)
}

private const val RATE_DIALOG_MAYBE_LATER = "RateDialogMaybeLater"

fun logRateDialogMaybeLater()
{
	logEvent(RATE_DIALOG_MAYBE_LATER)
}

private const val RATE_DIALOG_RATE_NOW = "RateDialogRateNow"

fun logRateDialogRateNow()
{
	logEvent(RATE_DIALOG_RATE_NOW)
}

private const val PLACED_CURSOR_BY_CLICK = "CursorPlacedByClick"
fun logCursorPlaceByClick()
{
	logEvent(PLACED_CURSOR_BY_CLICK)
}



/**
 * Every event goes through the application's firebaseAnalytics here, and events without extras
 * send an empty Bundle.
 */
private fun logEvent(eventName: String, bundle: Bundle = Bundle())
{
	// Each log function in this file reaches AndroidTMCApp.instance through this call, so that
	// instance must be available before any event is logged.
	AndroidTMCApp.instance.firebaseAnalytics.logEvent(eventName, bundle)
}
