/*
 * Builds an expression tree from a token list and computes each binary operation as soon as both
 * of its operands are read. parse resets the shared index and token list, then calls
 * parseOperator. parseOperator handles plus and minus by calling parseHighPriorityOperatorOrValue,
 * which handles times and divide by calling parseValue, so times and divide bind tighter.
 * parseValue runs a state machine over a NodeBuilder to read one measurement, such as 5, 3/4, 2",
 * 5' 3 1/2" or 10 cm, and applies a leading minus only when it finishes a node. All three methods
 * advance the same index field, problems become error nodes in the tree, and parseOperator loops
 * until every token is consumed.
 */
package com.velvadex.parser.tokenizer

import com.velvadex.parser.CalculatorValue
import com.velvadex.parser.IncompatibleTypeException
import com.velvadex.parser.OperatorType

/**
 * Keeps the state of one parse in the index and tokens fields, so an instance handles one parse at
 * a time, and each call to parse replaces both fields.
 */
class AstParser {

    /**
     * Position of the next unread token, shared by every parse method. It can move past the end
     * when an IncompleteFraction is built with no token left; peek and the loop guards treat any
     * such index as the end.
     */
    private var index = 0
    /**
     * Token list of the current parse call; it stays empty until parse is first called.
     */
    private var tokens = listOf<Token>()

    /**
     * Returns null for an empty list without touching state. A list holding only a minus also
     * yields null, because parseValue consumes the minus as a sign and then finds nothing after
     * it.
     */
    fun parse(tokens: List<Token>): AstNode? {

        if (tokens.isEmpty()) {
            return null
        }

        // Both fields must be set before parseOperator runs, because every helper reads them
        // instead of taking parameters.
        index = 0
        this.tokens = tokens

        return parseOperator()
    }

    // plus or minus
    private fun parseOperator(): AstNode? {
        // This is the lowest-precedence level. It reads one times/divide term, then folds each
        // following operator and term into leftNode, so 1 - 2 - 3 becomes (1 - 2) - 3.
        var leftNode: AstNode? = parseHighPriorityOperatorOrValue()

        // Every branch below advances index, so the loop ends once all tokens are consumed.
        while (index < tokens.size) {
            val token = peek() ?: break

            when (token) {
                is Token.Operator -> {
                    // Any operator type is taken here, not only plus and minus. The inner level
                    // stops early on an error node, and a times or divide that follows it is then
                    // folded at this level.
                    index++

                    var rightNode = parseHighPriorityOperatorOrValue()

                    // The right operand is null only when no value token remains, as in 3 + at the
                    // end, or 3 + - where the minus is taken as a sign. The error spans the
                    // operator token.
                    if (rightNode == null) {
                        rightNode = AstNode.ExpectedValueAfter(
                            startIndex = token.startIndex,
                            endIndex = token.endIndex
                        )
                    }

                    // solve needs non-null operands, so a missing left operand is replaced by an
                    // error that spans the operator.
                    if (leftNode == null) {
                        leftNode = AstNode.ExpectedToBeValue(
                            startIndex = token.startIndex,
                            endIndex = token.endIndex
                        )
                    }

                    // solve returns an Operator, Incompatible or PropagatedError node, and that
                    // node becomes the left operand of the next operator.
                    leftNode = solve(leftNode = leftNode, rightNode = rightNode, token = token)
                }

                is Token.UnknownCharacters -> {
                    // The inner level consumes unknown characters itself unless it stopped because
                    // its result was an AstNode.Error. So this branch follows such an error, and
                    // keeps the current tree as the new error's leftNode.
                    leftNode = AstNode.UnknownCharacters(
                        startIndex = token.startIndex, endIndex = token.endIndex, leftNode = leftNode
                    )
                    index++
                }

                else -> {
                    // Any other token here also follows an inner error. It is wrapped as a
                    // missing-operator error and skipped so parsing can continue.
                    leftNode = AstNode.ExpectedOperator(
                        startIndex = token.startIndex, endIndex = token.endIndex, leftNode = leftNode
                    )
                    index++
                }
            }
        }

        // This is null only when parseValue found no value at all, as with a lone minus.
        return leftNode
    }

    // times or divide and value
    private fun parseHighPriorityOperatorOrValue(): AstNode? {
        // This is the middle level. It reads one value, then folds each times or divide with the
        // value after it, and stops at plus or minus so the outer level handles those. For 2 * 3 +
        // 4 it returns the product and leaves the + unread.
        var leftNode: AstNode? = parseValue()

        // The loop stops as soon as leftNode is an AstNode.Error, which leaves the rest of the
        // tokens, including any times or divide, to parseOperator.
        while (index < tokens.size && leftNode !is AstNode.Error) {
            val token = peek() ?: break

            when (token) {
                is Token.Operator -> when (token.type) {
                    is OperatorType.Plus, is OperatorType.Minus -> break
                    is OperatorType.Times, is OperatorType.Divide -> {

                        // The operator is consumed before the right value is read, so parseValue
                        // starts at the next token, and a minus there becomes that value's sign,
                        // as in 6 * -2.
                        index++

                        var rightNode = parseValue()

                        // A null right value means the tokens ran out right after the operator.
                        if (rightNode == null) {
                            rightNode = AstNode.ExpectedValueAfter(
                                startIndex = token.startIndex,
                                endIndex = token.endIndex
                            )
                        }

                        if (leftNode == null) {
                            leftNode = AstNode.ExpectedToBeValue(
                                startIndex = token.startIndex,
                                endIndex = token.endIndex
                            )
                        }

                        // Folding here, before returning, is what gives times and divide their
                        // precedence: for 2 + 3 * 4 this call builds 3 * 4, and the outer call
                        // adds 2 to it.
                        leftNode = solve(leftNode = leftNode, rightNode = rightNode, token = token)
                    }
                }

                is Token.UnknownCharacters -> {
                    // Unknown characters after a value are consumed and wrap the tree so far.
                    // Because AstNode.UnknownCharacters is an AstNode.Error, the loop ends on the
                    // next check.
                    leftNode = AstNode.UnknownCharacters(
                        startIndex = token.startIndex, endIndex = token.endIndex, leftNode = leftNode
                    )
                    index++
                }

                else -> {
                    // This is reached when the token after a value is one that parseValue leaves
                    // unread, such as a Decimal or InvalidNumber. It is consumed and wrapped as a
                    // missing-operator error.
                    leftNode = AstNode.ExpectedOperator(
                        startIndex = token.startIndex, endIndex = token.endIndex, leftNode = leftNode
                    )
                    index++
                }
            }

        }

        return leftNode
    }

    /**
     * Returns the current token without consuming it, or null whenever index is past the last
     * token, even when it has gone more than one past.
     */
    private fun peek(): Token? {
        return if (index <= tokens.lastIndex) {
            tokens[index]
        } else {
            null
        }
    }

    /**
     * Only a Number can start a value; it gives a builder in NUMBER state that holds its value.
     * Every other kind becomes an error in the First branch, so a Decimal or a quote mark cannot
     * begin a value. This when has no else branch, so a new Token subtype must be handled here
     * before the code compiles.
     */
    private fun getNodeBuilder(token: Token): Either<AstNode.Error, NodeBuilder> {
        return when (token) {
            is Token.Number -> Either.Second(
                value = NodeBuilder(
                    token,
                    state = State.NUMBER,
                    numberValue = token.value
                )
            )

            is Token.Decimal,
            is Token.Operator,
            is Token.Exponent,
            is Token.SingleQuote,
            is Token.DoubleQuote,
            is Token.MetricSymbol,
            is Token.ForwardSlash,
            is Token.InvalidNumber
                -> Either.First(
                value = AstNode.ExpectedToBeValue(
                    startIndex = token.startIndex,
                    endIndex = token.endIndex
                )
            )

            is Token.UnknownCharacters -> Either.First(
                value = AstNode.UnknownCharacters(
                    startIndex = token.startIndex,
                    endIndex = token.endIndex
                )
            )
        }
    }

    private fun parseValue(): AstNode? {
        // 4/4
        // 2

        val initialToken = peek() ?: return null
        // A leading minus is consumed as the value's sign, not as an operator. The sign is applied
        // through sign and adjustForSign only when a node is finished, so the states can ignore it
        // until then.
        val isNegative = if (initialToken is Token.Operator && initialToken.type is OperatorType.Minus) {
            index++
            true
        } else {
            false
        }

        // A minus with nothing after it yields no value, and callers turn this null into an error
        // node.
        if(index > tokens.lastIndex) return null

        // The first value token is consumed even when it is not a number, so an error returned
        // below already points past it.
        val token = tokens[index++]

        // An error from getNodeBuilder is returned directly, and any leading minus is dropped with
        // it.
        var nodeBuilder = when (val result = getNodeBuilder(token)) {
            is Either.First -> return result.value
            is Either.Second -> result.value
        }

        // Each pass reads at most one more token and either moves the builder to a new state or
        // returns a node. Each inner when is used as a value and so must cover every token kind
        // and null, and every branch that does not return consumes a token.
        while (true) {
            // The state records what has been read so far. NUMBER is a number, FOOT a number with
            // a foot mark, and INCH a number with an inch mark. The _NUMBER states add a further
            // number after those, and the _FS states hold a slash waiting for its denominator.
            nodeBuilder = when (nodeBuilder.state) {
                State.NUMBER -> {

                    // In NUMBER state, numberValue holds the only number read so far, and
                    // startIndex and endIndex span it.
                    val nextToken = peek()

                    when (nextToken) {
                        // Inch
                        is Token.DoubleQuote -> {
                            index++
                            nodeBuilder.apply {
                                // The number and its quote become an inch node that is still
                                // unsigned. INCH later copies it with the signed value, which is
                                // why numberValue is cleared here.
                                inchNode = AstNode.Inch(
                                    value = nodeBuilder.numberValue, startIndex = nodeBuilder.startIndex,
                                    endIndex = nextToken.endIndex, hasIndicator = true, attachedToFoot = false
                                )
                                lastToken = nextToken
                                numberValue = 0.0
                                state = State.INCH
                                endIndex = nextToken.endIndex
                            }
                        }

                        // Foot
                        is Token.SingleQuote -> {
                            index++
                            nodeBuilder.apply {
                                // The foot node keeps the unsigned value. Later states either copy
                                // it with the signed value or attach inches to it as its right
                                // node.
                                footNode = AstNode.Foot(
                                    value = nodeBuilder.numberValue,
                                    startIndex = nodeBuilder.startIndex, endIndex = nextToken.endIndex
                                )
                                lastToken = nextToken
                                numberValue = 0.0
                                state = State.FOOT
                                endIndex = nextToken.endIndex
                            }
                        }

                        // Power
                        is Token.Exponent -> {
                            // A number followed by an Exponent token ends the value as InchPowered
                            // with that number, so a plain number is taken as inches here.
                            index++

                            val signedNumber = sign(nodeBuilder.numberValue, isNegative)
                            val adjustedStartIndex = adjustForSign(nodeBuilder.startIndex, isNegative)

                            return AstNode.InchPowered(
                                value = signedNumber, startIndex = adjustedStartIndex, endIndex = nextToken.endIndex
                            )
                        }

                        // Fraction
                        is Token.ForwardSlash -> {
                            // The number read so far stays in numberValue as the numerator, and
                            // startIndex keeps pointing at it, so the finished fraction spans from
                            // there.
                            index++

                            nodeBuilder.apply {
                                lastToken = nextToken
                                state = State.NUMBER_FS
                                endIndex = nextToken.endIndex
                            }
                        }

                        is Token.Number -> {
                            // Two numbers in a row, as in 5 1/2, make the first an unmarked inch
                            // and the second the new current number. INCH_NUMBER then accepts only
                            // a slash and reports anything else as an error.
                            index++
                            nodeBuilder.apply {
                                inchNode = AstNode.Inch(
                                    value = nodeBuilder.numberValue, startIndex = nodeBuilder.startIndex,
                                    endIndex = nodeBuilder.endIndex, hasIndicator = false, attachedToFoot = false
                                )
                                // startIndex moves to the second number, so that INCH_NUMBER can
                                // compare it with the inch's end when it shapes its error span.
                                startIndex = nextToken.startIndex
                                endIndex = nextToken.endIndex
                                numberValue = nextToken.value
                                state = State.INCH_NUMBER
                            }
                        }

                        is Token.MetricSymbol -> {
                            // A metric symbol ends the value at once, and the symbol text picks
                            // the node; any text other than cm or m becomes Millimeter. For
                            // example, 25 followed by a cm symbol gives Centimeter 25, or -25
                            // after a leading minus.
                            index++

                            val signedNumber = sign(nodeBuilder.numberValue, isNegative)
                            val adjustedStartIndex = adjustForSign(nodeBuilder.startIndex, isNegative)

                            return when (nextToken.value) {
                                "cm" -> AstNode.Centimeter(
                                    value = signedNumber, startIndex = adjustedStartIndex,
                                    endIndex = nextToken.endIndex
                                )

                                "m" -> AstNode.Meter(
                                    value = signedNumber, startIndex = adjustedStartIndex,
                                    endIndex = nextToken.endIndex
                                )

                                else -> AstNode.Millimeter(
                                    value = signedNumber, startIndex = adjustedStartIndex,
                                    endIndex = nextToken.endIndex
                                )
                            }
                        }

                        is Token.Decimal,
                        is Token.Operator,
                        is Token.InvalidNumber,
                        is Token.UnknownCharacters,
                        null -> {
                            // Tokens that cannot extend a number end it here without being
                            // consumed, so the caller sees them next. With a minus at 0 and 7
                            // starting at 1, this gives Number -7 starting at 0.
                            val signedNumber = sign(nodeBuilder.numberValue, isNegative)
                            val adjustedStartIndex = adjustForSign(nodeBuilder.startIndex, isNegative)

                            return AstNode.Number(
                                value = signedNumber, startIndex = adjustedStartIndex, endIndex = nodeBuilder.endIndex
                            )
                        }
                    }
                }

                // footNode holds the feet. startIndex still points at the foot's number, because
                // the SingleQuote step moved only endIndex.
                State.FOOT -> {
                    val nextToken = peek()

                    when (nextToken) {
                        is Token.Number -> {
                            // A number after the feet is held as pending inches. The next token,
                            // handled in FOOT_NUMBER, decides whether it is inches or a numerator.
                            index++
                            nodeBuilder.apply {
                                lastToken = nextToken
                                numberValue = nextToken.value
                                startIndex = nextToken.startIndex
                                endIndex = nextToken.endIndex
                                state = State.FOOT_NUMBER
                            }
                        }
                        is Token.Exponent -> {
                            // Feet of 2 give 2 * 144 = 288, or -288 after a leading minus.
                            index++

                            // square feet expressed in square inches
                            val signedNumber = sign(nodeBuilder.footNode!!.value * 144, isNegative)
                            // The span starts at the foot's number, because FOOT never moved
                            // startIndex, and ends at the exponent token.
                            val adjustedStartIndex = adjustForSign(nodeBuilder.startIndex, isNegative)

                            return AstNode.InchPowered(
                                value = signedNumber, startIndex = adjustedStartIndex, endIndex = nextToken.endIndex
                            )
                        }
                        is Token.Decimal,
                        is Token.Operator,
                        null -> {
                            // Only a Decimal, an Operator or the end finish a bare foot value. The
                            // foot is returned with its sign applied and the token is left unread.
                            // InvalidNumber and UnknownCharacters are not in this group and fall
                            // to the error branch below.
                            val signedFootValue = sign(nodeBuilder.footNode!!.value, isNegative)
                            val adjustedStartIndex = adjustForSign(nodeBuilder.footNode!!.startIndex, isNegative)

                            return nodeBuilder.footNode!!.copy(
                                value = signedFootValue, startIndex = adjustedStartIndex
                            )
                        }
                        is Token.SingleQuote,
                        is Token.DoubleQuote,
                        is Token.MetricSymbol,
                        is Token.ForwardSlash,
                        is Token.InvalidNumber,
                        is Token.UnknownCharacters -> {
                            // Any other mark after the feet is consumed and reported, with the
                            // foot node kept as the error's leftNode.
                            index++

                            return AstNode.UnexpectedCharacter(
                                startIndex = nextToken.startIndex, endIndex = nextToken.endIndex,
                                leftNode = nodeBuilder.footNode!!
                            )
                        }
                    }
                }

                State.FOOT_NUMBER -> {
                    // numberValue now holds the number after the feet, and startIndex and endIndex
                    // span that number.
                    val nextToken = peek()

                    when (nextToken) {
                        is Token.DoubleQuote -> {
                            index++
                            nodeBuilder.apply {
                                // Feet followed by a number and a closing inch mark, as in 5' 3",
                                // become the inch part. attachedToFoot marks inches that sit
                                // under a foot node.
                                inchNode = AstNode.Inch(
                                    value = numberValue, startIndex = startIndex, endIndex = nextToken.endIndex,
                                    hasIndicator = true, attachedToFoot = true
                                )
                                // From here, startIndex and endIndex span the quote. numberValue
                                // still holds the inch number, but FOOT_INCH overwrites it before
                                // it is read again.
                                startIndex = nextToken.startIndex
                                endIndex = nextToken.endIndex
                                state = State.FOOT_INCH
                            }
                        }

                        is Token.ForwardSlash -> {
                            // The number after the feet becomes a numerator, as in 5' 1/2.
                            index++
                            nodeBuilder.apply {
                                lastToken = nextToken
                                state = State.FOOT_NUMBER_FS
                                endIndex = nextToken.endIndex
                            }
                        }

                        is Token.Number -> {
                            // Two numbers after the feet, as in 5' 3 1/2, make the first unmarked
                            // inches attached to the foot and the second the current number for
                            // FOOT_INCH_NUMBER.
                            index++
                            nodeBuilder.apply {
                                inchNode = AstNode.Inch(
                                    value = numberValue, startIndex = startIndex, endIndex = endIndex,
                                    hasIndicator = false, attachedToFoot = true
                                )
                                startIndex = nextToken.startIndex
                                endIndex = nextToken.endIndex
                                numberValue = nextToken.value
                                lastToken = nextToken
                                state = State.FOOT_INCH_NUMBER
                            }
                        }

                        is Token.Exponent,
                        is Token.SingleQuote,
                        is Token.MetricSymbol -> {
                            // The pending number is attached to the foot as a plain Number right
                            // node inside the error, so the error tree still shows both parts.
                            index++

                            return AstNode.UnexpectedCharacter(
                                startIndex = nextToken.startIndex, endIndex = nextToken.endIndex,
                                leftNode = nodeBuilder.footNode!!.copy(
                                    rightNode = AstNode.Number(
                                        value = nodeBuilder.numberValue, startIndex = nodeBuilder.startIndex,
                                        endIndex = nodeBuilder.endIndex
                                    )
                                )
                            )
                        }

                        is Token.Decimal,
                        is Token.Operator,
                        is Token.InvalidNumber,
                        is Token.UnknownCharacters,
                        null -> {
                            // Feet with unmarked inches end here. For example, 5' 3 followed by +
                            // gives foot 5 with an Inch 3 right node, and the + is left unread. A
                            // leading minus negates both values, so -5' 3 gives -5 and -3.
                            val signedFootValue = sign(nodeBuilder.footNode!!.value, isNegative)
                            val adjustedStartIndex = adjustForSign(nodeBuilder.footNode!!.startIndex, isNegative)
                            val signedInchValue = sign(nodeBuilder.numberValue, isNegative)
                            return nodeBuilder.footNode!!.copy(
                                value = signedFootValue, startIndex = adjustedStartIndex,
                                rightNode = AstNode.Inch(
                                    value = signedInchValue, startIndex = nodeBuilder.startIndex,
                                    endIndex = nodeBuilder.endIndex, hasIndicator = false,
                                    attachedToFoot = true
                                )
                            )
                        }
                    }
                }

                State.NUMBER_FS -> {
                    // numberValue is the numerator and endIndex is at the slash.
                    val nextToken = peek()

                    when (nextToken) {
                        is Token.Decimal,
                        is Token.Exponent,
                        is Token.Operator,
                        is Token.SingleQuote,
                        is Token.DoubleQuote,
                        is Token.MetricSymbol,
                        is Token.ForwardSlash,
                        is Token.InvalidNumber,
                        is Token.UnknownCharacters,
                        null -> {
                            // Any token other than a number after the slash is consumed along with
                            // the error. The error spans from the numerator to the slash.
                            index++

                            return AstNode.IncompleteFraction(
                                startIndex = nodeBuilder.startIndex, endIndex = nodeBuilder.endIndex
                            )
                        }

                        is Token.Number -> {
                            // This is Kotlin Double division: 3 / 4 gives 0.75, and a zero
                            // denominator gives Infinity or NaN, not an exception.
                            index++
                            val fractionValue = nodeBuilder.numberValue / nextToken.value

                            // optional closing inch mark
                            val closingQuote = peek() as? Token.DoubleQuote
                            // Only a DoubleQuote directly after the denominator counts as the
                            // mark; any other token is left for the caller.
                            if (closingQuote != null) index++

                            val signedValue = sign(fractionValue, isNegative)
                            // With a minus at 0 and the numerator at 1, -3/4 gives -0.75 starting
                            // at 0.
                            val adjustedStartIndex = adjustForSign(nodeBuilder.startIndex, isNegative)
                            // hasIndicator records whether the fraction was closed with an inch
                            // mark. Without the mark, the fraction is a plain number.
                            return AstNode.Fraction(
                                value = signedValue, startIndex = adjustedStartIndex,
                                endIndex = closingQuote?.endIndex ?: nextToken.endIndex,
                                hasIndicator = closingQuote != null
                            )
                        }
                    }
                }

                State.FOOT_NUMBER_FS -> {
                    // This works like NUMBER_FS, except that the numerator followed feet.
                    val nextToken = peek()

                    when (nextToken) {
                        is Token.Decimal,
                        is Token.Exponent,
                        is Token.Operator,
                        is Token.SingleQuote,
                        is Token.DoubleQuote,
                        is Token.MetricSymbol,
                        is Token.ForwardSlash,
                        is Token.InvalidNumber,
                        is Token.UnknownCharacters,
                        null -> {
                            // The error spans from the foot's number to the slash, so it covers
                            // the feet too.
                            index++
                            return AstNode.IncompleteFraction(
                                startIndex = nodeBuilder.footNode!!.startIndex, endIndex = nodeBuilder.endIndex
                            )
                        }

                        is Token.Number -> {
                            index++
                            val fractionValue = nodeBuilder.numberValue / nextToken.value

                            // optional closing inch mark
                            val closingQuote = peek() as? Token.DoubleQuote
                            if (closingQuote != null) index++

                            val signedFootValue = sign(nodeBuilder.footNode!!.value, isNegative)
                            val adjustedFootStartIndex = adjustForSign(nodeBuilder.footNode!!.startIndex, isNegative)

                            // Both parts take the sign, so -5' 1/2" gives foot -5 and fraction
                            // -0.5 with hasIndicator true. The fraction's start is its numerator's
                            // and is not adjusted.
                            val signedFractionValue = sign(fractionValue, isNegative)

                            return nodeBuilder.footNode!!.copy(
                                value = signedFootValue, startIndex = adjustedFootStartIndex,
                                rightNode = AstNode.Fraction(
                                    value = signedFractionValue, startIndex = nodeBuilder.startIndex,
                                    endIndex = closingQuote?.endIndex ?: nextToken.endIndex,
                                    hasIndicator = closingQuote != null
                                )
                            )
                        }
                    }
                }

                State.INCH -> {

                    // inchNode holds the marked inches; numberValue was cleared on entry to this
                    // state.
                    val nextToken = peek()

                    when (nextToken) {
                        is Token.Decimal,
                        is Token.Operator,
                        is Token.InvalidNumber,
                        is Token.UnknownCharacters,
                        null -> {
                            // A marked inch ends the value here. For example, 3" followed by an
                            // operator or the end gives Inch 3, with the sign applied to both its
                            // value and its start.
                            val signedInchValue = sign(nodeBuilder.inchNode!!.value, isNegative)
                            val adjustedStartIndex = adjustForSign(nodeBuilder.inchNode!!.startIndex, isNegative)

                            return nodeBuilder.inchNode!!.copy(
                                value = signedInchValue, startIndex = adjustedStartIndex
                            )
                        }

                        is Token.SingleQuote,
                        is Token.DoubleQuote,
                        is Token.MetricSymbol,
                        is Token.ForwardSlash -> {
                            // A second mark of any kind, a metric symbol or a slash right after
                            // the inch mark is consumed and reported, with the inch node attached.
                            index++

                            return AstNode.UnexpectedCharacter(
                                startIndex = nextToken.startIndex, endIndex = nextToken.endIndex,
                                leftNode = nodeBuilder.inchNode
                            )
                        }

                        is Token.Number -> {
                            // A number after marked inches, as in 3" 4, moves to INCH_NUMBER.
                            // inchNode keeps hasIndicator true from the quote.
                            index++

                            nodeBuilder.apply {
                                startIndex = nextToken.startIndex
                                endIndex = nextToken.endIndex
                                numberValue = nextToken.value
                                state = State.INCH_NUMBER
                            }
                        }

                        is Token.Exponent -> {
                            // An Exponent after marked inches gives InchPowered with the inch
                            // value, with no 144 factor as there is for feet.
                            index++

                            val signedInchValue = sign(nodeBuilder.inchNode!!.value, isNegative)
                            val adjustedStartIndex = adjustForSign(nodeBuilder.inchNode!!.startIndex, isNegative)

                            return AstNode.InchPowered(
                                value = signedInchValue, startIndex = adjustedStartIndex,
                                endIndex = nextToken.endIndex
                            )
                        }
                    }
                }

                State.INCH_NUMBER -> {
                    // inchNode holds the earlier inches, marked or not, and startIndex, endIndex
                    // and numberValue describe the newer number.
                    val nextToken = peek()

                    when (nextToken) {

                        is Token.Number,
                        is Token.Decimal,
                        is Token.Operator,
                        is Token.MetricSymbol,
                        is Token.InvalidNumber,
                        is Token.UnknownCharacters,
                        null -> {
                            // Only a slash continues from this state, and the quote and exponent
                            // kinds are reported as unexpected characters below. Every other
                            // token, and the end too, is consumed and reported as a missing
                            // operator between the inches and the number.
                            index++

                            return AstNode.ExpectedOperator(
                                startIndex = if (nodeBuilder.inchNode!!.endIndex == nodeBuilder.startIndex) {
                                    // When the inches end exactly where the number starts, the
                                    // error spans both, from the inch's start to the number's end.
                                    // Otherwise it spans only the gap, for example 1 to 2 when the
                                    // inches end at 1 and the number starts at 2.
                                    nodeBuilder.inchNode!!.startIndex
                                } else {
                                    nodeBuilder.inchNode!!.endIndex
                                },
                                endIndex = if (nodeBuilder.inchNode!!.endIndex == nodeBuilder.startIndex) {
                                    nodeBuilder.endIndex
                                } else {
                                    nodeBuilder.startIndex
                                },
                                leftNode = nodeBuilder.inchNode,
                                rightNode = AstNode.Number(
                                    value = nodeBuilder.numberValue,
                                    startIndex = nodeBuilder.startIndex, endIndex = nodeBuilder.endIndex
                                )
                            )
                        }

                        is Token.ForwardSlash -> {
                            // The newer number becomes a numerator, as in 5 1/2 or 3" 1/2, and
                            // startIndex stays at it.
                            index++

                            nodeBuilder.apply {
                                endIndex = nextToken.endIndex
                                state = State.INCH_NUMBER_FS
                            }
                        }

                        is Token.SingleQuote,
                        is Token.DoubleQuote,
                        is Token.Exponent -> {
                            // The newer number is attached to the inch node as a plain Number
                            // inside the error.
                            index++

                            return AstNode.UnexpectedCharacter(
                                startIndex = nextToken.startIndex, endIndex = nextToken.endIndex,
                                leftNode = nodeBuilder.inchNode!!.copy(
                                    rightNode = AstNode.Number(
                                        value = nodeBuilder.numberValue,
                                        startIndex = nodeBuilder.startIndex, endIndex = nodeBuilder.endIndex
                                    )
                                )
                            )
                        }
                    }
                }

                State.INCH_NUMBER_FS -> {
                    // inchNode holds the whole inches and numberValue holds the numerator.
                    val nextToken = peek()

                    when (nextToken) {
                        is Token.Decimal,
                        is Token.Exponent,
                        is Token.Operator,
                        is Token.SingleQuote,
                        is Token.DoubleQuote,
                        is Token.MetricSymbol,
                        is Token.ForwardSlash,
                        is Token.InvalidNumber,
                        is Token.UnknownCharacters,
                        null -> {
                            // The error spans from the inch node's start to the slash.
                            index++

                            return AstNode.IncompleteFraction(
                                startIndex = nodeBuilder.inchNode!!.startIndex, endIndex = nodeBuilder.endIndex
                            )
                        }

                        is Token.Number -> {
                            index++
                            val fractionValue = nodeBuilder.numberValue / nextToken.value

                            // optional closing inch mark
                            val closingQuote = peek() as? Token.DoubleQuote
                            if (closingQuote != null) index++

                            val signedInchValue = sign(nodeBuilder.inchNode!!.value, isNegative)
                            val adjustedInchStartIndex = adjustForSign(nodeBuilder.inchNode!!.startIndex, isNegative)

                            // 5 1/2" gives an unmarked Inch 5 with a right node Fraction 0.5 whose
                            // hasIndicator is true. A leading minus negates both, giving -5 and
                            // -0.5.
                            val signedFractionValue = sign(fractionValue, isNegative)

                            return nodeBuilder.inchNode!!.copy(
                                value = signedInchValue, startIndex = adjustedInchStartIndex,
                                rightNode = AstNode.Fraction(
                                    value = signedFractionValue, startIndex = nodeBuilder.startIndex,
                                    endIndex = closingQuote?.endIndex ?: nextToken.endIndex,
                                    hasIndicator = closingQuote != null
                                )
                            )
                        }
                    }

                }

                State.FOOT_INCH -> {
                    // footNode holds the feet and inchNode holds the marked inches attached to
                    // them.
                    val nextToken = peek()

                    when (nextToken) {

                        is Token.Decimal,
                        is Token.Operator,
                        is Token.InvalidNumber,
                        is Token.UnknownCharacters,
                        null -> {

                            // Feet with marked inches end here, so 5' 3" gives foot 5 with an Inch
                            // 3 right node. Both values take the sign, but the inch keeps its own
                            // start.
                            val signedFootValue = sign(nodeBuilder.footNode!!.value, isNegative)
                            val adjustedStartIndex = adjustForSign(nodeBuilder.footNode!!.startIndex, isNegative)

                            return nodeBuilder.footNode!!.copy(
                                value = signedFootValue, startIndex = adjustedStartIndex,
                                rightNode = nodeBuilder.inchNode?.copy(value = sign(nodeBuilder.inchNode!!.value, isNegative))
                            )
                        }

                        is Token.Number -> {
                            // A number after 5' 3" moves on to FOOT_INCH_NUMBER, which accepts
                            // only a slash next.
                            index++

                            nodeBuilder.apply {
                                startIndex = nextToken.startIndex
                                endIndex = nextToken.endIndex
                                numberValue = nextToken.value
                                state = State.FOOT_INCH_NUMBER
                            }
                        }

                        is Token.Exponent,
                        is Token.DoubleQuote,
                        is Token.SingleQuote,
                        is Token.MetricSymbol,
                        is Token.ForwardSlash -> {
                            // Any mark, metric symbol or slash right after the inch mark is
                            // consumed and reported, with the foot and its inches as context.
                            index++

                            return AstNode.UnexpectedCharacter(
                                startIndex = nextToken.startIndex, endIndex = nextToken.endIndex,
                                leftNode = nodeBuilder.footNode!!.copy(rightNode = nodeBuilder.inchNode!!)
                            )
                        }
                    }
                }

                State.FOOT_INCH_NUMBER -> {
                    // This state is reached from 5' 3 4 or 5' 3" 4: inchNode holds the inches and
                    // numberValue the newest number.
                    val nextToken = peek()

                    when (nextToken) {
                        is Token.ForwardSlash -> {
                            index++

                            nodeBuilder.apply {
                                endIndex = nextToken.endIndex
                                state = State.FOOT_INCH_NUMBER_FS
                            }
                        }

                        is Token.Number,
                        is Token.Decimal,
                        is Token.Exponent,
                        is Token.Operator,
                        is Token.SingleQuote,
                        is Token.DoubleQuote,
                        is Token.MetricSymbol,
                        is Token.InvalidNumber,
                        is Token.UnknownCharacters,
                        null -> {
                            // Everything except a slash, the end included, is consumed and
                            // reported as a missing operator. The error spans from the inches' end
                            // to the number's start, with the foot and inches on the left and the
                            // number on the right.
                            index++

                            return AstNode.ExpectedOperator(
                                startIndex = nodeBuilder.inchNode!!.endIndex, endIndex = nodeBuilder.startIndex,
                                rightNode = AstNode.Number(
                                    value = nodeBuilder.numberValue,
                                    startIndex = nodeBuilder.startIndex,
                                    endIndex = nodeBuilder.endIndex
                                ),
                                leftNode = nodeBuilder.footNode!!.copy(rightNode = nodeBuilder.inchNode!!)
                            )
                        }
                    }
                }

                State.FOOT_INCH_NUMBER_FS -> {
                    val nextToken = peek()

                    when (nextToken) {
                        is Token.Decimal,
                        is Token.Exponent,
                        is Token.Operator,
                        is Token.SingleQuote,
                        is Token.DoubleQuote,
                        is Token.ForwardSlash,
                        is Token.MetricSymbol,
                        is Token.InvalidNumber,
                        is Token.UnknownCharacters,
                        null -> {
                            // Unlike the other incomplete-fraction errors, this span reaches to
                            // the offending token's end when there is one, and it starts at the
                            // foot's number.
                            index++
                            return AstNode.IncompleteFraction(
                                startIndex = nodeBuilder.footNode!!.startIndex,
                                endIndex = nextToken?.endIndex ?: nodeBuilder.endIndex,
                            )
                        }

                        is Token.Number -> {
                            index++
                            val fractionValue = nodeBuilder.numberValue / nextToken.value

                            // optional closing inch mark
                            val closingQuote = peek() as? Token.DoubleQuote
                            if (closingQuote != null) index++

                            val signedFootValue = sign(nodeBuilder.footNode!!.value, isNegative)
                            val adjustedFootStartIndex = adjustForSign(nodeBuilder.footNode!!.startIndex, isNegative)

                            val signedInchValue = sign(nodeBuilder.inchNode!!.value, isNegative)

                            // 5' 3 1/2" nests three nodes: foot 5, then Inch 3 as its right node,
                            // then Fraction 0.5 as the inch's right node. A leading minus negates
                            // all three.
                            val signedFractionValue = sign(fractionValue, isNegative)

                            return nodeBuilder.footNode!!.copy(
                                value = signedFootValue, startIndex = adjustedFootStartIndex,
                                rightNode = nodeBuilder.inchNode!!.copy(
                                    value = signedInchValue,
                                    rightNode = AstNode.Fraction(
                                        value = signedFractionValue, startIndex = nodeBuilder.startIndex,
                                        endIndex = closingQuote?.endIndex ?: nextToken.endIndex,
                                        hasIndicator = closingQuote != null
                                    )
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Folds one binary operation. When both operands are AstNode.Value, their calculatorValues are
     * combined with the matching operator and the node's value is taken from the result. The
     * node's span is the operator token only, not the whole expression.
     */
    private fun solve(leftNode: AstNode, rightNode: AstNode, token: Token.Operator): AstNode {
        return if (leftNode is AstNode.Value && rightNode is AstNode.Value) {
            try {
                // This when is used as a value and has no else branch, so a new OperatorType must
                // be handled here.
                val calculatorValue = when (token.type) {
                    is OperatorType.Plus -> leftNode.calculatorValue + rightNode.calculatorValue
                    is OperatorType.Minus -> leftNode.calculatorValue - rightNode.calculatorValue
                    is OperatorType.Times -> leftNode.calculatorValue * rightNode.calculatorValue
                    is OperatorType.Divide -> leftNode.calculatorValue / rightNode.calculatorValue
                }

                AstNode.Operator(
                    type = token.type,
                    value = calculatorValue.value,
                    calculatorValue = calculatorValue,
                    startIndex = token.startIndex,
                    endIndex = token.endIndex,
                    leftNode = leftNode,
                    rightNode = rightNode
                )
            } catch (e: IncompatibleTypeException) {
                // Only IncompatibleTypeException is caught. The Operator node is still built, with
                // value 0.0 and a zero Number, and is wrapped in Incompatible so both operands
                // stay in the tree.
                AstNode.Incompatible(
                    leftNode = AstNode.Operator(
                        type = token.type,
                        value = 0.0,
                        calculatorValue = CalculatorValue.Number(0.0),
                        startIndex = token.startIndex,
                        endIndex = token.endIndex,
                        leftNode = leftNode,
                        rightNode = rightNode
                    )
                )
            }
        } else {
            // If either operand is not an AstNode.Value, nothing is computed, and the operator
            // with both operands is kept inside PropagatedError.
            AstNode.PropagatedError(
                leftNode = AstNode.Operator(
                    type = token.type,
                    value = 0.0,
                    calculatorValue = CalculatorValue.Number(0.0),
                    startIndex = token.startIndex,
                    endIndex = token.endIndex,
                    leftNode = leftNode,
                    rightNode = rightNode
                ),
                rightNode = null
            )
        }
    }

    /**
     * When isNegative is true, this moves a start back by one position, so 4 becomes 3. It is
     * applied only to the outermost node of a finished value; inner inch and fraction nodes keep
     * their own starts.
     */
    private fun adjustForSign(startIndex: Int, isNegative: Boolean): Int {
        return if (isNegative) startIndex - 1 else startIndex
    }

    /**
     * Each part of a compound value, whether feet, inches or fraction, passes through this
     * separately, so all parts share the one leading sign.
     */
    private fun sign(value: Double, isNegative: Boolean): Double {
        return if (isNegative) -value else value
    }
}
