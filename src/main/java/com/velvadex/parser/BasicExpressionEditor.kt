/*
 * Applies one key or a backspace to an expression string and its Selection, and returns the new
 * text and cursor as an EditResult. Operator keys tidy dangling decimal points in the text around
 * the cursor. With a collapsed cursor, the node that rootNode.binarySearch finds there decides
 * whether an inch value gets a closing quote. Any other key replaces the selected range.
 */
package com.velvadex.parser

import com.velvadex.parser.tokenizer.AstNode

class BasicExpressionEditor : ExpressionEditor {
    override fun insert(
        expression: String,
        selection: Selection,
        rootNode: AstNode?,
        value: String,
    ): EditResult {
        // Clamping keeps substring, replaceRange and removeRange within bounds even when the
        // selection runs past the text.
        val min = clamp(selection.min, expression)
        val max = clamp(selection.max, expression)

        // Only a collapsed cursor is looked up in the tree, so a range selection always gets the
        // plain operator insertion.
        val nodeAtCursor =
            if (selection.collapsed) {
                rootNode?.binarySearch(min)
            } else {
                null
            }

        return when (value) {
            "+", "-", "*", "÷" -> {
                var before = expression.substring(0, min)
                var after = expression.subSequence(max, expression.length)
                // complete or drop dangling decimal points next to the operator
                if (before.isNotEmpty()) {
                    // Example: ".5." with the cursor at 3 and "+" gives before "0.5", so the
                    // result is "0.5+" with the cursor at 4.
                    if (before[0] == '.') {
                        before = "0$before"
                    }
                    if (before.last() == '.') {
                        before = before.dropLast(1)
                    }
                }

                if (after.isNotEmpty()) {
                    if (after[0] == '.') {
                        after = "0$after"
                    }
                    if (after.last() == '.') {
                        after = after.dropLast(1)
                    }
                }

                when (nodeAtCursor) {
                    is AstNode.Foot ->
                        EditResult(
                            editedExpression = before + value + after,
                            updatedSelection = selection.collapse(before.length + value.length),
                        )
                    is AstNode.Inch -> {
                        // close the inch value with a quote before the operator
                        val inchOffset = if (before.isNotEmpty() && before.last() != '"') 1 else 0
                        // Example: before "3" at an inch node with "-" gives 3"- with the cursor
                        // at 3. A before already ending in a quote gets no second one.
                        val prefix = if (inchOffset != 0) "$before\"" else before
                        EditResult(
                            editedExpression = prefix + value + after,
                            updatedSelection = selection.collapse(before.length + value.length + inchOffset),
                        )
                    }
                    else ->
                        EditResult(
                            editedExpression = before + value + after,
                            updatedSelection = selection.collapse(before.length + value.length),
                        )
                }
            }

            else -> {
                // replace selection region
                EditResult(
                    editedExpression = expression.replaceRange(min, max, value).toString(),
                    updatedSelection = selection.collapse(min + value.length),
                )
            }
        }
    }

    override fun delete(
        expression: String,
        selection: Selection,
    ): EditResult {
        var min = clamp(selection.min, expression)
        var max = clamp(selection.max, expression)

        return when {
            expression.isEmpty() -> EditResult(expression, selection)

            // A selected range is removed and the cursor collapses to where the range began.
            !selection.collapsed ->
                EditResult(
                    editedExpression = expression.removeRange(min, max).toString(),
                    updatedSelection = Selection(min, min),
                )

            // A collapsed cursor past position 0 deletes the character before it, so "12+" at 3
            // becomes "12" at 2. At 0 nothing changes.
            min > 0 ->
                EditResult(
                    editedExpression = expression.removeRange(min - 1, max).toString(),
                    updatedSelection = Selection(min - 1, max - 1),
                )

            else -> EditResult(expression, selection)
        }
    }

    private fun clamp(
        index: Int,
        expression: String,
    ): Int =
        when {
            // Empty text or a negative index maps to 0, and an index past the end maps to the
            // length: 9 on "12+3" gives 4.
            expression.isEmpty() || index < 0 -> 0
            index > expression.length -> expression.length
            else -> index
        }
}
