/*
 * Immutable snapshot of calculator state, the type published by Calculator.stateFlow. Its defaults
 * describe an empty calculator: blank strings, null AST nodes, Selection(0, 0), no errors,
 * fraction format and inch answers at sixteenth precision.
 */
package com.velvadex.parser.calculator

import com.velvadex.parser.AnswerFormat
import com.velvadex.parser.FractionPrecision
import com.velvadex.parser.Selection
import com.velvadex.parser.ValueType
import com.velvadex.parser.tokenizer.AstNode

data class CalculatorState(
    val expression: String = "",
    val answer: String = "",
    val expressionNode: AstNode? = null,
    val answerNode: AstNode? = null,
    val selection: Selection = Selection(0, 0),
    val errorMessages: List<String> = listOf(),
    val answerFormat: AnswerFormat = AnswerFormat.Fraction,
    val answerValueType: ValueType = ValueType.Inch(FractionPrecision.Sixteenth),
)
