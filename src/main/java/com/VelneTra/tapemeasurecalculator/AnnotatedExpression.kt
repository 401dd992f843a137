/*
 * Builds a styled copy of an expression from its parsed syntax tree. Each node is styled by its
 * kind, then the first error that is not a propagated one gets the error style laid over its span.
 * Nodes that touch that error's range are skipped, so only the error style marks them.
 */
package com.VelneTra.tapemeasurecalculator

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle

import com.velvadex.parser.tokenizer.AstNode

import kotlin.ranges.IntRange

fun annotatedExpression(
    expression: String?,
    astNode: AstNode?,
): AnnotatedString {
    // If either input is missing, the result is an empty annotated string, not the raw text.
    if (expression == null || astNode == null) return AnnotatedString("")
    val annotatedString = AnnotatedString.Builder(expression.length)
    annotatedString.append(expression)
    val error = astNode.orderedSearch { it is AstNode.Error && it !is AstNode.PropagatedError }
    // endIndex is exclusive, so the range is made inclusive: an error spanning 3 until 6 becomes
    // 3..5.
    val errorRange = error?.run { IntRange(startIndex, endIndex - 1) }
    astNode.orderedLoop { node ->
        val isErrorReportingNode =
            errorRange != null && (errorRange.contains(node.startIndex) || errorRange.contains(node.endIndex - 1))
        // A node is skipped when its first or last character lies in the error range. A node that
        // starts before the error and ends after it is still styled.
        if (!isErrorReportingNode) when (node) {
            is AstNode.Fraction -> annotatedString.addStyle(
                fractionSpanStyle,
                node.startIndex,
                node.endIndex
            )

            is AstNode.Foot -> annotatedString.run {
                addStyle(numberSpanStyle, node.startIndex, node.endIndex)
                // The foot node's last character also gets the indicator style, layered over the
                // number style.
                addStyle(indicatorSpanStyle, node.endIndex - 1, node.endIndex)
            }

            is AstNode.Inch -> annotatedString.run {
                addStyle(numberSpanStyle, node.startIndex, node.endIndex)
                // The indicator style is added only when the node's last character is a double
                // quote.
                if (expression[node.endIndex - 1] == '"')
                    addStyle(indicatorSpanStyle, node.endIndex - 1, node.endIndex)
            }

            is AstNode.Meter -> annotatedString.run {
                // The number style stops one character short, and that last character is styled as
                // the metric symbol.
                addStyle(numberSpanStyle, node.startIndex, node.endIndex - 1)
                addStyle(metricSymbolSpanStyle, node.endIndex - 1, node.endIndex)
            }

            is AstNode.Centimeter, is AstNode.Millimeter -> annotatedString.run {
                // The last two characters are styled as the metric symbol, and the rest as the
                // number.
                addStyle(numberSpanStyle, node.startIndex, node.endIndex - 2)
                addStyle(metricSymbolSpanStyle, node.endIndex - 2, node.endIndex)
            }

            is AstNode.Error -> annotatedString.addStyle(
                numberSpanStyle,
                node.startIndex,
                node.endIndex
            )

            is AstNode.InchPowered, is AstNode.Operator, is AstNode.Number -> annotatedString.addStyle(
                numberSpanStyle,
                node.startIndex,
                node.endIndex
            )
        }
        true
    }
    // Added after the loop so the error style is the last one applied over the error span.
    if (error != null) annotatedString.addStyle(
        errorSpanStyle,
        error.startIndex,
        error.endIndex
    )
    return annotatedString.toAnnotatedString()
}
