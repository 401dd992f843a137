/*
 * Holds one history entry: expression and answer text, optional parsed trees, and error strings.
 */
package com.VelneTra.tapemeasurecalculator.history

import com.velvadex.parser.tokenizer.AstNode

data class HistoryItem(
    val expression: String,
    val answer: String,
    val expressionNode: AstNode?,
    val answerNode: AstNode?,
    val errors: List<String>
)
