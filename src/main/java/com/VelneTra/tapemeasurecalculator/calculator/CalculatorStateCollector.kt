/*
 * Mirrors each calculator state into the view model. It republishes the state, relabels the unit
 * button from the expression node under a collapsed caret, and derives the tape measure image
 * state from the expression's root node. Because the collector is passed to a flow's collect, emit
 * runs once per state in arrival order. Every emission replaces the tape measure state, and clears
 * it when no image applies.
 */
package com.VelneTra.tapemeasurecalculator.calculator

import com.velvadex.parser.calculator.CalculatorState
import com.velvadex.parser.calculator.TapeMeasureState
import com.velvadex.parser.tokenizer.AstNode
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import tmc.composeapp.generated.resources.Res
import tmc.composeapp.generated.resources.centimeter_indicator
import tmc.composeapp.generated.resources.feet_button_abbreviation
import tmc.composeapp.generated.resources.inch_abbreviation
import tmc.composeapp.generated.resources.meter_indicator
import tmc.composeapp.generated.resources.millimeters_indicator
import tmc.composeapp.generated.resources.number_abbreviation

internal class CalculatorStateCollector(private val viewModel: CalculatorViewModel) : FlowCollector<CalculatorState> {
    override suspend fun emit(newCalculatorState: CalculatorState) {
        viewModel.mutableCalculatorStateFlow.emit(newCalculatorState)
        // Only a bare caret picks a node; while a range is selected the unit label keeps its
        // previous value.
        if (newCalculatorState.selection.collapsed) {
            // The search runs at the caret position; a null root or no node found there also
            // leaves the label unchanged.
            newCalculatorState.expressionNode?.binarySearch(newCalculatorState.selection.max)
                ?.run {
                    viewModel.mutableButtonTextState.update {
                        it.copy(
                            nodeType = when {
                                this is AstNode.Foot -> Res.string.feet_button_abbreviation
                                // A fraction is labelled as inches, matching the image logic
                                // below, which splits fractions the same way as inch values.
                                this is AstNode.Inch || this is AstNode.Fraction -> Res.string.inch_abbreviation
                                this is AstNode.Meter -> Res.string.meter_indicator
                                this is AstNode.Centimeter -> Res.string.centimeter_indicator
                                this is AstNode.Millimeter -> Res.string.millimeters_indicator
                                else -> Res.string.number_abbreviation
                            },
                        )
                    }
                }
        }
        // Whole units on either side of the value and the fraction between them, for the tape measure image.
        val tapeMeasureState = viewModel.loadedState.takeIf { it?.showTapeMeasureImage == true }
            ?.let { _ ->
                when (val node = newCalculatorState.expressionNode) {
                    is AstNode.Foot -> {
                        val value = node.calculatorValue.value
                        // For example, 5.25 gives labels "5" and "6" with 0.25 between them; toInt
                        // truncates toward zero, so -2.5 gives "-2", "-1" and -0.5.
                        value.toInt().let { TapeMeasureState(it.toString(), (it + 1).toString(), (value - it).toFloat()) }
                    }
                    is AstNode.Inch -> {
                        val value = node.calculatorValue.value
                        value.toInt().let { TapeMeasureState(it.toString(), (it + 1).toString(), (value - it).toFloat()) }
                    }
                    is AstNode.Fraction -> node.value.toInt().let {
                        // The fraction's value is read directly rather than through
                        // calculatorValue; 3.75 yields "3", "4" and 0.75.
                        val value = node.value - it.toDouble()
                        TapeMeasureState(it.toString(), (it + 1).toString(), value.toFloat())
                    }
                    else -> null
                }
            }
        // The tape measure state was derived from loadedState as read before this update, so the
        // image setting used is the earlier one; a null result removes any previous image.
        viewModel.mutableState.update { currentFrontEndState ->
            (currentFrontEndState as? CalculatorViewModel.State.Loaded ?: CalculatorViewModel.State.Loaded())
                .copy(tapeMeasureState = tapeMeasureState)
        }
    }
}
