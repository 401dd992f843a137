/*
 * Describes each kind of token the tokenizer emits as a separate type, and every token records a
 * startIndex and endIndex into the expression text. Variants with no value field are told apart by
 * their type alone. The two variants under Error carry the same position fields, so failures sit
 * in the same token list as valid tokens.
 */
package com.velvadex.parser.tokenizer

import com.velvadex.parser.OperatorType

/**
 * Because Token is sealed, a when over it can list every variant without an else branch.
 */
sealed interface Token {
    val startIndex: Int
    val endIndex: Int

    sealed interface Error : Token

    data class Number(
        val value: Double,
        override val startIndex: Int,
        override val endIndex: Int
    ) : Token

    data class MetricSymbol(
        val value: String,
        override val startIndex: Int,
        override val endIndex: Int
    ) : Token

    data class Exponent(
        val value: Int,
        override val startIndex: Int,
        override val endIndex: Int
    ) : Token

    data class Decimal(
        override val startIndex: Int,
        override val endIndex: Int
    ) : Token

    data class Operator(
        val type: OperatorType,
        override val startIndex: Int,
        override val endIndex: Int
    ) : Token

    data class ForwardSlash(
        override val startIndex: Int,
        override val endIndex: Int
    ) : Token

    data class SingleQuote(
        override val startIndex: Int,
        override val endIndex: Int
    ) : Token

    data class DoubleQuote(
        override val startIndex: Int,
        override val endIndex: Int
    ) : Token

    data class UnknownCharacters(
        override val startIndex: Int,
        override val endIndex: Int
    ) : Error

    data class InvalidNumber(
        override val startIndex: Int,
        override val endIndex: Int
    ) : Error
}
