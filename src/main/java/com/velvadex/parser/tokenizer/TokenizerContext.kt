/*
 * Holds the character array, a forward-only cursor and the growing token list shared by the
 * Tokenizer's scope parsers. Every read and advance goes through this cursor, and the tokens are
 * wrapped into the result at the end.
 */
package com.velvadex.parser.tokenizer

import com.velvadex.logger.LogController

class TokenizerContext(val expression: CharArray) {
        /**
         * Index of the next unread character. It only moves forward and may equal the array size,
         * which isEof reports as the end.
         */
        var tokenizeIndex = 0
            private set

        val tokens = mutableListOf<Token>()

        fun addToken(token: Token) {
            tokens.add(token)
        }

        /**
         * Reads without advancing and has no bounds check, so callers test isEof first.
         */
        fun peek(): Char {
            return expression[tokenizeIndex]
        }

        /**
         * Reads count positions past the cursor without moving it; the sum must stay inside the
         * array.
         */
        fun peekAhead(count: Int): Char {
            return expression[tokenizeIndex + count]
        }

        /**
         * Returns a copy of the half-open range from "from" to "to". A range shorter than one
         * character logs an error and returns an empty array instead.
         */
        fun slice(from: Int, to: Int): CharArray {
            if (to - from < 1) {
                LogController.logError("Attempted to slice TokenizerContext with a less that 1 size. From: $from, To: $to")
                return CharArray(0)
            }

            return expression.copyOfRange(from, to)
        }

        /**
         * Returns the current character and then advances the cursor by one.
         */
        fun takeChar(): Char {
            return expression[tokenizeIndex++]
        }

        fun consumeChar() {
            tokenizeIndex++
        }

        fun isEof(): Boolean {
            return tokenizeIndex > expression.lastIndex
        }

        fun consumeWhiteSpace() {
            while (tokenizeIndex <= expression.lastIndex) {
                if (expression[tokenizeIndex] != ' ') break
                tokenizeIndex++
            }
        }

        /**
         * Wraps the collected tokens in the order they were added.
         */
        fun getTokenizeResult() = TokenizeResult(tokens = tokens)
    }
