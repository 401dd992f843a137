/*
 * Splits a calculator-style expression into positioned tokens in one left-to-right pass. The
 * public tokenize wraps the text in a TokenizerContext. The private loop then peeks at the current
 * character, dispatches to a scope parser that advances the shared cursor and appends a token, and
 * skips spaces until the array ends. Each token records a half-open start and end index into the
 * original characters. Malformed input is recorded as InvalidNumber, Decimal or UnknownCharacters
 * tokens rather than thrown.
 */
package com.velvadex.parser.tokenizer

import com.velvadex.logger.LogController
import com.velvadex.parser.OperatorType

class Tokenizer {
    /**
     * Characters that end a run of unknown characters in the fallback branch. The metric letters
     * and superscript digits are absent, so in "xcm" all three characters are swallowed into one
     * UnknownCharacters token.
     */
    private val validCharSet = setOf(
        '+',
        '-',
        '*',
        '÷',
        '.',
        '0',
        '1',
        '2',
        '3',
        '4',
        '5',
        '6',
        '7',
        '8',
        '9',
        'E',
        '/',
        '\'',
        '\"',
        ' '
    )


    /**
     * Superscript digits that make up an exponent run; parsePoweredScope stops at the first
     * character outside this set.
     */
    private val exponents = setOf(
        '¹',
        '²',
        '³',
        '⁴',
        '⁵',
        '⁶',
        '⁷',
        '⁸',
        '⁹',
        '⁰'
    )

    /**
     * Maps each operator character dispatched to parseOperatorScope to its OperatorType, so its
     * keys must match the operator case in the dispatch.
     */
    private val tokenTypeMap = mapOf(
        '+' to OperatorType.Plus,
        '-' to OperatorType.Minus,
        '*' to OperatorType.Times,
        '÷' to OperatorType.Divide
    )

    /**
     * Tokenizes an expression and returns the token list
     */
    fun tokenize(expression: String): TokenizeResult {
        // Blank input returns an empty result before any context is built, which keeps the first
        // peek from reading an empty array.
        if (expression.isBlank()) return TokenizeResult()
        val context = TokenizerContext(expression.toCharArray())
        tokenize(context)
        return context.getTokenizeResult()
    }

    /**
     * Leading spaces are skipped first so the dispatch never sees a space: a space is in
     * validCharSet, so the fallback branch would not consume it. Every other branch consumes at
     * least one character, so the loop always advances.
     */
    private fun tokenize(context: TokenizerContext) {
        context.consumeWhiteSpace()
        // Begin parsing the expression
        do {
            val currentChar = context.peek()

            when (currentChar) {
                in '0'..'9', 'E' -> parseNumberScope(context)
                '.' -> parseDecimal(context)
                '²', '³', '¹', '⁰', '⁴', '⁵', '⁶', '⁷', '⁸', '⁹' -> parsePoweredScope(context)
                '÷', '*', '+', '-' -> parseOperatorScope(context)
                'm' -> {
                    // Both "m" and "mm" become MetricSymbol tokens; an "mm" starting at index 3
                    // spans 3 to 5.
                    val before = context.tokenizeIndex
                    context.consumeChar()
                    val symbol = if (!context.isEof() && context.peek() == 'm') {
                        context.consumeChar()
                        "mm"
                    } else {
                        "m"
                    }
                    context.addToken(Token.MetricSymbol(symbol, before, context.tokenizeIndex))
                }
                'c' -> {
                    context.consumeChar()
                    if (!context.isEof() && context.peek() == 'm') {
                        context.consumeChar()
                        // The start is two back because both characters were already consumed. A
                        // lone 'c' becomes a one-character UnknownCharacters token.
                        context.addToken(Token.MetricSymbol("cm", context.tokenizeIndex - 2, context.tokenizeIndex))
                    } else {
                        context.addToken(Token.UnknownCharacters(context.tokenizeIndex - 1, context.tokenizeIndex))
                    }
                }
                '/' -> {
                    context.consumeChar()
                    context.addToken(Token.ForwardSlash(context.tokenizeIndex - 1, context.tokenizeIndex))
                }
                '\'' -> {
                    context.consumeChar()
                    context.addToken(Token.SingleQuote(context.tokenizeIndex - 1, context.tokenizeIndex))
                }
                '\"' -> {
                    context.consumeChar()
                    context.addToken(
                        Token.DoubleQuote(
                            context.tokenizeIndex - 1,
                            context.tokenizeIndex
                        )
                    )
                }
                else -> {
                    // Fallback for any other character. The first character is always consumed,
                    // because validCharSet holds only the space and characters the dispatch
                    // already handles. The run then grows until a valid character or the end.
                    val before = context.tokenizeIndex
                    var currentChar = context.peek()
                    while (currentChar !in validCharSet) {
                        context.consumeChar()
                        if (context.isEof()) break
                        currentChar = context.peek()
                    }
                    val after = context.tokenizeIndex
                    context.addToken(
                        Token.UnknownCharacters(
                            before,
                            after
                        )
                    )

                    // The warning is skipped whenever the whole expression contains NaN or
                    // Infinity, so such text still yields unknown tokens but logs nothing.
                    val expressionText = context.expression.concatToString()
                    val isSpecialCase = expressionText.contains("NaN") || expressionText.contains("Infinity")
                    if (!isSpecialCase) {
                        LogController.logWarning(
                            "Found unknown characters ${context.slice(before, after).joinToString()} in expression ${context.expression.concatToString()}"
                        )
                    }

                }
            }
            // Trailing spaces are skipped before the end check, so input ending in spaces finishes
            // without dispatching a space.
            context.consumeWhiteSpace()
        } while (!context.isEof())
    }

    /**
     * Collects consecutive superscript digits and reads them as one decimal integer, so "²³"
     * becomes Exponent(23). A run too long for Int makes toInt throw NumberFormatException, which
     * yields InvalidNumber instead.
     */
    private fun parsePoweredScope(context: TokenizerContext) {
        val before = context.tokenizeIndex
        var currentChar = context.peek()
        while (currentChar in exponents) {
            context.consumeChar()
            if (context.isEof()) break
            currentChar = context.peek()
        }
        val after = context.tokenizeIndex
        val value = try {
            exponentToInt(context.slice(before, after).concatToString())
        } catch (e: NumberFormatException) {
            context.addToken(Token.InvalidNumber(before, after))
            return
        }
        context.addToken(Token.Exponent(value, before, after))
    }

    private fun parseOperatorScope(context: TokenizerContext) {
        // This is relatively unsafe, but saves having a really long when statement in the parent scope
        val type = tokenTypeMap[context.takeChar()]!!
        context.addToken(Token.Operator(type, context.tokenizeIndex - 1, context.tokenizeIndex))
    }

    /**
     * A dot followed by a digit, a dot or 'E' is parsed as a number that starts at the dot, so
     * ".5" becomes Number(0.5). A dot at the end or before any other character becomes a Decimal
     * token.
     */
    private fun parseDecimal(context: TokenizerContext) {
        val before = context.tokenizeIndex
        context.takeChar()
        if (!context.isEof()) {
            if (context.peek().isValidDecimalChar()) {
                parseNumberScope(context, start = before)
                return
            }
        }
        context.addToken(Token.Decimal(before, context.tokenizeIndex))
    }

    private fun parseMetricSymbol() {

    }

    /**
     * Consumes the run of digits, dots and 'E' from the cursor. The start parameter lets
     * parseDecimal include a dot it already took; that dot is not counted in decimalCount. "1.2.3"
     * has two dots and gives InvalidNumber without attempting a conversion.
     */
    private fun parseNumberScope(context: TokenizerContext, start: Int? = null) {
        val startIndex = start ?: context.tokenizeIndex
        var decimalCount = 0
        var currentChar = context.peek()
        while (currentChar.isValidDecimalChar()) {
            if (currentChar == '.') {
                decimalCount++
            }
            context.consumeChar()
            if (context.isEof()) break
            currentChar = context.peek()
        }
        val endIndex = context.tokenizeIndex

        if (decimalCount > 1) {
            context.addToken(Token.InvalidNumber(startIndex, endIndex))
            return
        }

        parseFloatingPoint(context, startIndex, endIndex)
    }

    private fun parseFloatingPoint(context: TokenizerContext, startIndex: Int, endIndex: Int) {
        try {
            context.addToken(
                Token.Number(
                    context.slice(startIndex, endIndex).concatToString().toDouble(),
                    startIndex,
                    endIndex
                )
            )
        } catch (e: NumberFormatException) {
            context.addToken(Token.InvalidNumber(startIndex, endIndex))
            LogController.logInfo(
                "Unable to parser floating point ${context.slice(startIndex, endIndex).joinToString()}",
                "Tokenizer.ParseFloatingPoint"
            )
            e.printStackTrace()
        }
    }

    /**
     * Maps each superscript to its digit, joins the digits in order and parses the result. Input
     * from parsePoweredScope holds only characters of exponents, so the else branch is not reached
     * from there.
     */
    private fun exponentToInt(exponent: String): Int {
        return exponent.map {
            when (it) {
                '⁰' -> 0
                '¹' -> 1
                '²' -> 2
                '³' -> 3
                '⁴' -> 4
                '⁵' -> 5
                '⁶' -> 6
                '⁷' -> 7
                '⁸' -> 8
                '⁹' -> 9
                else -> throw IllegalStateException("Unsupported super script value $it")
            }
        }.fold(StringBuilder(exponent.length)) { acc, c ->
            acc.append(c)
        }.toString().toInt()
    }


    /**
     * Characters that may continue a number run. The minus sign is excluded, so "1E-5" becomes an
     * InvalidNumber for "1E", a Minus operator and the number 5.
     */
    private fun Char.isValidDecimalChar(): Boolean {
        return this in '0'..'9' || this == '.' || this == 'E'
    }
}
