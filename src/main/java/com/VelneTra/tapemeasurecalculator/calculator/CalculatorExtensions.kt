/*
 * Maps the parser's answer format, fraction precision and value type onto string resources so each
 * setting can be shown as text; the three functions are independent, and each is an exhaustive
 * when over its receiver with one resource per case.
 */
package com.VelneTra.tapemeasurecalculator.calculator

import com.velvadex.parser.AnswerFormat
import com.velvadex.parser.FractionPrecision
import com.velvadex.parser.ValueType

import org.jetbrains.compose.resources.StringResource

import tmc.composeapp.generated.resources.Res
import tmc.composeapp.generated.resources.decimal_abbreviation
import tmc.composeapp.generated.resources.fraction_abbreviation
import tmc.composeapp.generated.resources.sixteenth_abbreviation
import tmc.composeapp.generated.resources.thirty_second_abbreviation
import tmc.composeapp.generated.resources.sixty_fourth_abbreviation
import tmc.composeapp.generated.resources.inch
import tmc.composeapp.generated.resources.feet_and_inch
import tmc.composeapp.generated.resources.millimeters_indicator
import tmc.composeapp.generated.resources.centimeter_indicator
import tmc.composeapp.generated.resources.meter_indicator

/**
 * The when has no else branch, so a new AnswerFormat case will not compile until it is given a
 * resource here.
 */
fun AnswerFormat.userFacingString(): StringResource = when (this) {
    AnswerFormat.Decimal -> Res.string.decimal_abbreviation
    AnswerFormat.Fraction -> Res.string.fraction_abbreviation
}

/**
 * The is checks match by type, so any instance of a FractionPrecision case gets that case's label.
 */
fun FractionPrecision.userFacingString(): StringResource = when (this) {
    is FractionPrecision.Sixteenth -> Res.string.sixteenth_abbreviation
    is FractionPrecision.ThirtySecond -> Res.string.thirty_second_abbreviation
    is FractionPrecision.SixtyFourth -> Res.string.sixty_fourth_abbreviation
}

/**
 * Feet maps to the feet_and_inch resource rather than to a feet-only label.
 */
fun ValueType.userFacingString(): StringResource = when (this) {
    is ValueType.Inch -> Res.string.inch
    is ValueType.Feet -> Res.string.feet_and_inch
    is ValueType.Millimeters -> Res.string.millimeters_indicator
    is ValueType.Centimeters -> Res.string.centimeter_indicator
    is ValueType.Meters -> Res.string.meter_indicator
}
