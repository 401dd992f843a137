/*
 * Pairs the expression text after an edit with its new selection.
 */
package com.velvadex.parser

data class EditResult(val editedExpression: String, val updatedSelection: Selection)
