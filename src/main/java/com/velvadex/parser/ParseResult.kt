package com.velvadex.parser

import com.velvadex.parser.tokenizer.AstNode

/**
 * Holds the expression and answer together with their parsed trees and any errors
 *
 * @param expression the original expression
 * @param answer the original answer
 * @param expressionNode the ast of the expression, null if there was an error
 * @param answerNode the ast of the answer, null if there was an error
 * @param selection the current selection
 * @param errorMessages a list of error messages
 */
data class ParseResult(
    val expression: String,
    val answer: String,
    val expressionNode: AstNode?,
    val answerNode: AstNode?,
    val selection: Selection,
    val errorMessages: List<String>,
)
