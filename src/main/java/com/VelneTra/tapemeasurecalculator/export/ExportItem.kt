/*
 * Pairs an expression and its answer as text with optional parsed nodes and a selection flag.
 */
package com.VelneTra.tapemeasurecalculator.export

import com.velvadex.parser.tokenizer.AstNode

data class ExportItem(
    val expression: String,
    val expressionNode: AstNode?,
    val answer: String,
    val answerNode: AstNode?,
    val isSelected: Boolean,
)
