/*
 * Holds exactly one value, typed either as First or Second.
 */
package com.velvadex.parser.tokenizer

sealed interface Either<out F, out S> {

    data class First<F, S>(
        val value: F
    ) : Either<F, S>

    data class Second<F, S>(
        val value: S
    ) : Either<F, S>
}
