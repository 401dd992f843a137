/*
 * Holds an expression's characters together with its token list, with value equality over both.
 */
package com.velvadex.parser.tokenizer

data class TokenizeResult(
    val expression: CharArray = CharArray(0),
    val tokens: List<Token> = emptyList(),
) {
    // Arrays are compared by content rather than by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TokenizeResult

        if (!expression.contentEquals(other.expression)) return false
        if (tokens != other.tokens) return false

        return true
    }

    override fun hashCode(): Int {
        // contentHashCode keeps the hash consistent with equals. An identity hash would let equal
        // results land in different hash buckets.
        var result = expression.contentHashCode()
        result = 31 * result + tokens.hashCode()
        return result
    }
}
