/*
 * Turns a raw expression string into formatted text, a display answer and user-facing error
 * messages. parse tokenizes and parses the input, hands the tree to the formatter, then tokenizes
 * and parses the formatted text again, so the answer and errors come from the rewritten tree. An
 * answer is built only when that tree reduces to one value, and the answer text is parsed as well
 * so the result also carries a tree for it. The private helpers collect error text by walking the
 * tree in order and render inch, number and squared-inch values as fraction or decimal strings in
 * the chosen unit.
 */
package com.velvadex.parser

import com.velvadex.parser.tokenizer.AstNode
import com.velvadex.parser.tokenizer.AstParser
import com.velvadex.parser.tokenizer.Tokenizer
import kotlin.math.abs

class ExpressionParser(private val tokenizer: Tokenizer, private val astParser: AstParser, private val formatter: ExpressionFormatter) {

  fun parse(
    expression: String,
    selection: Selection,
    answerFormat: AnswerFormat,
    valueType: ValueType
  ): ParseResult {
    val tokens = tokenizer.tokenize(expression)
    val astRootNode = astParser.parse(tokens.tokens)
    // A null root means nothing could be parsed, so the result keeps the original text and
    // selection, with an empty answer, no trees and no errors.
    if (astRootNode == null) {
      return ParseResult(expression, "", null, null, selection, listOf())
    }

    // The formatter returns the rewritten text together with a selection shifted so the cursor
    // still matches it.
    val (formattedExpression, adjustedSelection) = formatter.format(expression, selection, astRootNode)

    val formattedTokens = tokenizer.tokenize(formattedExpression)
    val formattedAstRootNode = astParser.parse(formattedTokens.tokens)

    // Only a root that is a single Value yields an answer; a root that is an operator or an error
    // leaves the answer empty.
    val formattedAnswer = if (formattedAstRootNode is AstNode.Value) {
      formatAnswer(formattedAstRootNode.calculatorValue, answerFormat, valueType)
    } else {
      ""
    }

    val answerTokens = tokenizer.tokenize(formattedAnswer)
    val answerTokenRootNode = astParser.parse(answerTokens.tokens)

    val errors = getErrorMessages(formattedAstRootNode, expression, valueType)

    return ParseResult(
      formattedExpression,
      formattedAnswer,
      formattedAstRootNode,
      answerTokenRootNode,
      adjustedSelection,
      errors
    )
  }

  /**
   * Visits every node through orderedLoop, and the callback returns true for each one;
   * PropagatedError nodes are filtered out by the guard, so only the other error kinds add a
   * message.
   */
  private fun getErrorMessages(rootNode: AstNode?, expression: String, answerValueType: ValueType): List<String> {
    val errors = mutableListOf<String>()
    rootNode?.orderedLoop { node ->
      if (node is AstNode.Error && node !is AstNode.PropagatedError) {
        // The span runs from startIndex up to, but not including, endIndex, as substring requires.
        val text = expression.substring(node.startIndex, node.endIndex)
        errors += when(node) {
          is AstNode.PropagatedError -> ""
          is AstNode.ExpectedOperator -> "Incomplete expression, requires operator"
          is AstNode.IncompleteFraction -> "($text) is an incomplete fraction"
          is AstNode.UnknownCharacters -> "Unknown character(s)"
          is AstNode.ExpectedValueAfter -> "Incomplete expression, expected value after ($text)"
          is AstNode.ExpectedToBeValue -> "Expected a value but found ($text)"
          is AstNode.Incompatible -> {
            // For a type clash the failing operation is node.leftNode, and each operand's quoted
            // text runs from its leftmost descendant's start to its rightmost descendant's end.
            val leftText = node.leftNode.leftNode?.let {
              expression.substring(it.leftMostNode().startIndex, it.rightMostNode().endIndex)
            } ?: ""
            // A type name is found only when the operand is itself a Value node; any other operand
            // gives an empty name.
            val leftNodeResultingValue = node.leftNode.leftNode.let {
              when (it) {
                is AstNode.Value -> it
                else -> null
              }
            }
            val leftNodeValueAsText = valueToUserFacingText(leftNodeResultingValue?.calculatorValue, answerValueType)

            val rightText = node.leftNode.rightNode?.let {
              expression.substring(it.leftMostNode().startIndex, it.rightMostNode().endIndex)
            }
            val rightNodeResultingValue = node.leftNode.rightNode.let {
              when (it) {
                is AstNode.Value -> it
                else -> null
              }
            }
            val rightNodeValueAsText = valueToUserFacingText(rightNodeResultingValue?.calculatorValue, answerValueType)
            "Incompatible Types Error: ($leftText) results in a value type of \"$leftNodeValueAsText\" which is not compatible with ($rightText) which results in a value type of \"$rightNodeValueAsText\""
          }
          is AstNode.UnexpectedCharacter -> "Unexpected character ($text)"
        }
      }
      true
    }
    return errors
  }

  /**
   * Inch values are lengths held in inches, so they are named after the unit the user chose; null
   * or other value kinds give an empty name.
   */
  private fun valueToUserFacingText(value: CalculatorValue?, valueType: ValueType) = when (value) {
    is CalculatorValue.Inch -> when (valueType) {
      is ValueType.Feet -> "Feet"
      is ValueType.Inch -> "Inch"
      is ValueType.Centimeters -> "Centimeters"
      is ValueType.Meters -> "Meters"
      is ValueType.Millimeters -> "Millimeters"
    }
    is CalculatorValue.InchesSquared -> "Inch Squared"
    is CalculatorValue.Number -> "Number"
    else -> ""
  }

  /**
   * Example with Sixteenth: 5.75 gives whole 5 and remainder 0.75, which rounds to 12/16 and
   * reduces to 3/4, so the text is `5 3/4"`; with 0.5 the whole part is 0 and is left out, giving
   * `1/2"`.
   */
  private fun formatAsInch(value: CalculatorValue.Inch, precision: FractionPrecision): String {
    val whole = value.value.toInt()
    val remainder = abs(value.value - whole)
    val fraction = Fraction(remainder, precision)
    return buildString {
      if (fraction.numerator != 0) {
        if (whole != 0) {
          append("$whole ")
        }

        append("$fraction\"")
      } else {
        append("$whole\"")
      }
    }
  }

  private fun formatAnswer(value: CalculatorValue, answerFormat: AnswerFormat, valueType: ValueType): String {
    return when (value) {
      is CalculatorValue.Inch -> {
        when (answerFormat) {
          is AnswerFormat.Fraction -> {
            when (valueType) {
              is ValueType.Inch -> formatAsInch(value, valueType.precision)
              is ValueType.Feet -> {
                // Anything under a foot in either direction is shown in inches alone.
                if (value.value < 12 && value.value > -12) {
                  formatAsInch(value, valueType.precision)
                } else {
                  // Example: 30.5 gives feet 2 by integer division, inches 6 from 30.5 % 12 = 6.5
                  // truncated, and remainder 0.5 as 1/2, so the text is `2' 6 1/2"`.
                  val feet = (value.value.toInt() / 12)
                  val inches = abs((value.value % 12).toInt())
                  val remainder = abs(value.value - value.value.toInt())
                  val fraction = Fraction(remainder, valueType.precision)

                  buildString {
                    append(feet, "'")
                    if (inches > 0) {
                      append(" ", inches)
                      // The inch mark goes right after the whole inches only when no fraction
                      // follows, since the fraction adds its own mark.
                      if (fraction.numerator < 1) {
                        append("\"")
                      }
                    }

                    // With no whole inches the fraction follows the feet directly, so 24.5 gives
                    // `2' 1/2"`, and 24.0 gives just `2'`.
                    if (fraction.numerator > 0) {
                      append(" ", fraction, "\"")
                    }
                  }.trim()
                }
              }
              is ValueType.Meters -> "${value.toMeters().round().dropTrailingZeros()}m"
              is ValueType.Centimeters -> "${value.toCentimeters().round().dropTrailingZeros()}cm"
              is ValueType.Millimeters -> "${value.millimeters.round().dropTrailingZeros()}mm"
            }
          }
          is AnswerFormat.Decimal -> {
            // Decimal feet are the inch value divided by 12, so 30 inches gives `2.5'`.
            when (valueType) {
              is ValueType.Inch -> "${value.value.round().dropTrailingZeros()}\""
              is ValueType.Feet -> "${(value.value / 12).round().dropTrailingZeros()}'"
              is ValueType.Meters -> "${value.toMeters().round().dropTrailingZeros()}m"
              is ValueType.Centimeters -> "${value.toCentimeters().round().dropTrailingZeros()}cm"
              is ValueType.Millimeters -> "${value.millimeters.round().dropTrailingZeros()}mm"
            }
          }
        }
      }
      is CalculatorValue.Number -> {
        // A plain number has no unit, so valueType has no effect here.
        value.value.round().dropTrailingZeros()
      }
      is CalculatorValue.InchesSquared -> {
        // Squared values are converted for the chosen unit and get SQUARED_INDICATOR after the
        // unit symbol.
        when (valueType) {
          is ValueType.Inch -> "${value.value.round().dropTrailingZeros()}\"${SQUARED_INDICATOR}"
          is ValueType.Feet -> "${value.asFeet().round().dropTrailingZeros()}'${SQUARED_INDICATOR}"
          is ValueType.Meters -> "${value.asMeters().round().dropTrailingZeros()}m${SQUARED_INDICATOR}"
          is ValueType.Centimeters -> "${value.asCentimeters().round().dropTrailingZeros()}cm${SQUARED_INDICATOR}"
          is ValueType.Millimeters -> "${value.millimeters.round().dropTrailingZeros()}mm${SQUARED_INDICATOR}"
        }
      }
    }
  }
}
