/*
 * Edits expression text at a selection, deleting or inserting a value, optionally consulting the
 * parsed AstNode tree.
 */
package com.velvadex.parser

import com.velvadex.parser.tokenizer.AstNode

interface ExpressionEditor {
    fun delete(expression: String, selection: Selection): EditResult
    fun insert(expression: String, selection: Selection, rootNode: AstNode?, value: String): EditResult
}
