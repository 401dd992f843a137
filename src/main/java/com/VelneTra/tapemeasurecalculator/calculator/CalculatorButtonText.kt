/*
 * Bundles four string resources used as button labels; as a data class, copy() can change one
 * label, and equality compares all four.
 */
package com.VelneTra.tapemeasurecalculator.calculator

import org.jetbrains.compose.resources.StringResource

import tmc.composeapp.generated.resources.Res
import tmc.composeapp.generated.resources.fraction_abbreviation
import tmc.composeapp.generated.resources.sixteenth_abbreviation
import tmc.composeapp.generated.resources.inch_abbreviation
import tmc.composeapp.generated.resources.number_abbreviation

/**
 * With no arguments it starts from the fraction, sixteenth, inch and number abbreviations.
 */
data class CalculatorButtonText(
    val answerFormatText: StringResource = Res.string.fraction_abbreviation,
    val precisionText: StringResource = Res.string.sixteenth_abbreviation,
    val valueTypeText: StringResource = Res.string.inch_abbreviation,
    val nodeType : StringResource = Res.string.number_abbreviation
)
