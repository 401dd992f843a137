/*
 * Immutable bundle of three display choices: answer format, value type and fraction precision. Two
 * instances are equal when all three match.
 */
package com.velvadex.parser.calculator

import com.velvadex.parser.AnswerFormat
import com.velvadex.parser.FractionPrecision
import com.velvadex.parser.ValueType

data class CalculatorSettings(
    val answerFormat: AnswerFormat,
    val valueType: ValueType,
    val precision: FractionPrecision,
)
