/*
 * Rebuilds an expression string from the nodes of its parsed tree, with one space between
 * consecutive emitted nodes, and moves the caret or selection so it keeps pointing at the same
 * characters. format walks root.orderedLoop and copies each node's source substring into a shared
 * StringBuilder through addData. Whenever a selection bound falls inside a node or at its edge,
 * addData rewrites adjustedMinSelection and adjustedMaxSelection. Any error node instead restores
 * the original text and selection. All working state lives in fields, so one instance handles one
 * format call at a time.
 */
package com.velvadex.parser

import com.velvadex.parser.tokenizer.AstNode

class ExpressionFormatter() {
    /**
     * Recreated at the start of each format call with the input length as its capacity; being
     * lateinit, it is unset until the first call.
     */
    private lateinit var expressionBuilder: StringBuilder
    /**
     * These are the selection bounds in output positions. They start as the input bounds, so a
     * bound that no node claims keeps its input value until the final clamp.
     */
    private var adjustedMinSelection = 0
    private var adjustedMaxSelection = 0
    /**
     * Holds the last node written to the builder. Null means nothing has been written yet, so no
     * leading space is added. Its endIndex tells addData whether a gap of dropped text comes
     * before the current node.
     */
    private var previousNode: AstNode? = null
    /**
     * Set for the duration of format; a second call on the same instance before the first returns
     * throws instead of overwriting the shared fields.
     */
    private var isActive = false

    fun format(expression: String, selection: Selection, root: AstNode): FormatResult {
        if (isActive) {
            throw IllegalStateException("Called format() while there is already an active format")
        } else {
            isActive = true
        }

        adjustedMinSelection = selection.min
        adjustedMaxSelection = selection.max
        expressionBuilder = StringBuilder(expression.length)
        previousNode = null

        //Loop through all nodes, in order
        root.orderedLoop { currentNode ->
            val result = when (currentNode) {
                is AstNode.Number -> {
                    // Spaces are added only between emitted nodes, and source text between node
                    // ranges is never copied, so 3+4 and 3   + 4 both become 3 + 4.
                    if (previousNode != null) {
                        addSpace()
                    }

                    addData(currentNode, expression.substring(currentNode.startIndex, currentNode.endIndex), selection)
                    true
                }
                is AstNode.Operator -> {
                    if (previousNode != null) {
                        addSpace()
                    }

                    addData(currentNode, expression.substring(currentNode.startIndex, currentNode.endIndex), selection)
                    true
                }
                is AstNode.Meter -> {
                    if (previousNode != null) {
                        addSpace()
                    }

                    addData(currentNode, expression.substring(currentNode.startIndex, currentNode.endIndex), selection)
                    true
                }
                is AstNode.Centimeter -> {
                    if (previousNode != null) {
                        addSpace()
                    }

                    addData(currentNode, expression.substring(currentNode.startIndex, currentNode.endIndex), selection)
                    true
                }
                is AstNode.Millimeter -> {
                    if (previousNode != null) {
                        addSpace()
                    }

                    addData(currentNode, expression.substring(currentNode.startIndex, currentNode.endIndex), selection)
                    true
                }
                is AstNode.Foot -> {
                    if (previousNode != null) {
                        addSpace()
                    }

                    addData(currentNode, expression.substring(currentNode.startIndex, currentNode.endIndex), selection)
                    true
                }
                is AstNode.Inch -> {
                    if (previousNode != null) {
                        addSpace()
                    }

                    val appendString = if (selection.collapsed && selection.max == currentNode.endIndex) {
                        null
                    } else if (currentNode.hasIndicator) {
                        null
                    } else {
                        null
                    }

                    // When a Fraction follows, an inch value that ends in its own quote loses it.
                    // For example, 5" before 1/2 is written as 5, and the Fraction branch then
                    // adds one quote at the end, giving 5 1/2".
                    val dropCount = if (currentNode.rightNode is AstNode.Fraction && expression[currentNode.endIndex - 1] == '"') {
                        1
                    } else {
                        null
                    }

                    addData(currentNode, expression.substring(currentNode.startIndex, currentNode.endIndex), selection, append = appendString, dropLast = dropCount)

                    true
                }
                is AstNode.InchPowered -> {
                    if (previousNode != null) {
                        addSpace()
                    }

                    addData(currentNode, expression.substring(currentNode.startIndex, currentNode.endIndex), selection)
                    true
                }
                is AstNode.Fraction -> {
                    if (previousNode != null) {
                        addSpace()
                    }

                    // A quote is added to a fraction that lacks one, except while a collapsed
                    // caret sits exactly at its end. With a range selection ending there, the
                    // quote is still added and the bound moves past it.
                    val appendString = if (selection.collapsed && selection.max == currentNode.endIndex) {
                        null
                    } else if (expression[currentNode.endIndex - 1] != '"') {
                        "\""
                    } else {
                        null
                    }

                    addData(currentNode, expression.substring(currentNode.startIndex, currentNode.endIndex), selection, append = appendString)
                    true
                }
                is AstNode.PropagatedError -> {
                    // Any error node discards everything built so far and puts back the unchanged
                    // expression and input selection. Returning false also leaves previousNode as
                    // it was.
                    expressionBuilder.clear()
                    expressionBuilder.append(expression) //No-op

                    adjustedMinSelection = selection.min
                    adjustedMaxSelection = selection.max

                    false
                }
                is AstNode.Incompatible -> {
                    expressionBuilder.clear()
                    expressionBuilder.append(expression) //No-op

                    adjustedMinSelection = selection.min
                    adjustedMaxSelection = selection.max

                    false
                }
                is AstNode.ExpectedToBeValue -> {
                    expressionBuilder.clear()
                    expressionBuilder.append(expression) //No-op

                    adjustedMinSelection = selection.min
                    adjustedMaxSelection = selection.max

                    false
                }
                is AstNode.ExpectedOperator -> {
                    expressionBuilder.clear()
                    expressionBuilder.append(expression) //No-op

                    adjustedMinSelection = selection.min
                    adjustedMaxSelection = selection.max

                    false
                }
                is AstNode.UnknownCharacters -> {
                    expressionBuilder.clear()
                    expressionBuilder.append(expression) //No-op

                    adjustedMinSelection = selection.min
                    adjustedMaxSelection = selection.max

                    false
                }
                is AstNode.ExpectedValueAfter -> {
                    expressionBuilder.clear()
                    expressionBuilder.append(expression) //No-op

                    adjustedMinSelection = selection.min
                    adjustedMaxSelection = selection.max

                    false
                }
                is AstNode.IncompleteFraction -> {
                    expressionBuilder.clear()
                    expressionBuilder.append(expression) //No-op

                    adjustedMinSelection = selection.min
                    adjustedMaxSelection = selection.max

                    false
                }
                is AstNode.UnexpectedCharacter -> {
                    expressionBuilder.clear()
                    expressionBuilder.append(expression) //No-op

                    adjustedMinSelection = selection.min
                    adjustedMaxSelection = selection.max

                    false
                }
            }

            if (result) {
                previousNode = currentNode
            }
            result
        }

        // Bounds that no node claimed keep their input value, which can exceed the output once
        // spaces or quotes are dropped, so both are clamped to the output length.
        if (adjustedMinSelection > expressionBuilder.length) {
            adjustedMinSelection = expressionBuilder.length
        }

        if (adjustedMaxSelection > expressionBuilder.length) {
            adjustedMaxSelection = expressionBuilder.length
        }

        val result = FormatResult(
            formattedExpression = expressionBuilder.toString(),
            adjustedSelection = Selection(adjustedMinSelection, adjustedMaxSelection)
        )

        isActive = false

        return result
    }

    private fun addSpace() {
        expressionBuilder.append(' ')
    }

    /**
     * Appends one node's text, with optional extra text around it or trailing characters removed.
     * It then remaps any selection bound lying inside the node or at its edges by how far the
     * node's start and end moved.
     */
    private fun addData(
        node: AstNode,
        characters: String,
        selection: Selection,
        prepend: String? = null,
        append: String? = null,
        dropLast: Int? = null
    ) {
        // startingPoint is where the node begins in the output. endingPoint starts as that plus
        // the node's source length, then follows the dropped and appended characters so that it
        // marks where the node's text ends.
        var startingPoint = expressionBuilder.length
        var endingPoint = startingPoint + (node.endIndex - node.startIndex)

        if (prepend != null) {
            expressionBuilder.append(prepend)
            startingPoint = expressionBuilder.length
        }

        if (dropLast != null) {
            expressionBuilder.append(characters.dropLast(dropLast))
            endingPoint -= dropLast
        } else {
            expressionBuilder.append(characters)
        }

        if (append != null) {
            expressionBuilder.append(append)
            endingPoint += append.length
        }

        // These shifts turn input positions into output positions. For 3+1/2, the fraction spans
        // 2..5 in the input and 4..8 in the output 3 + 1/2" once its quote is added, so startShift
        // is 2 and endShift is 3.
        val startShift = startingPoint - node.startIndex
        val endShift = endingPoint - node.endIndex

        // A bound strictly inside the node, or at its start after spaces that no node covers, moves
        // with its start. A bound exactly at the node's end moves with its end, so a caret after a
        // fraction also lands after an appended quote. Using the example above, a caret at 5
        // becomes 7.
        val previousEndIndex = previousNode?.endIndex ?: 0
        // Worked case: in 3+4, a caret at 1 is claimed by the 3 node as its end and stays at 1.
        // The + node starting at 1 does not claim it, because the previous end is not below 1, so
        // the caret stays before the inserted space. The first node never claims a bound at 0,
        // which already maps to 0.
        if ((node.startIndex < selection.min || node.startIndex == selection.min && previousEndIndex < selection.min) &&
            node.endIndex >= selection.min) {
            adjustedMinSelection = if (selection.min < node.endIndex) {
                selection.min + startShift
            } else {
                selection.min + endShift
            }
        }

        // Same rule for the upper bound. A non-collapsed selection ending at 5 in 3+1/2 maps to 8,
        // after the added quote.
        if ((node.startIndex < selection.max || node.startIndex == selection.max && previousEndIndex < selection.max) &&
            node.endIndex >= selection.max) {
            adjustedMaxSelection = if (selection.max < node.endIndex) {
                selection.max + startShift
            } else {
                selection.max + endShift
            }
        }
    }
}
