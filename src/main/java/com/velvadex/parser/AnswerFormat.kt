/*
 * Two answer formats, Fraction and Decimal, carrying the integer codes 0 and 1.
 */
package com.velvadex.parser

sealed class AnswerFormat(
    val value: Int,
) {
    data object Fraction : AnswerFormat(0)

    data object Decimal : AnswerFormat(1)
}
