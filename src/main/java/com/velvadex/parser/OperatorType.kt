/*
 * Four arithmetic operators, each with an integer code, display symbol and priority flag, plus a
 * conversion from a code back to its operator.
 */
package com.velvadex.parser

sealed class OperatorType(val value: Int, val symbol: String, val isHighPriority: Boolean) {
    data object Plus : OperatorType(0, "+", false)
    data object Minus : OperatorType(1, "-", false)
    data object Times : OperatorType(2, "*", true)
    data object Divide : OperatorType(3, "\u00f7", true)
}

/**
 * Maps codes 0 to 3 back to their operator; any other value, such as 4, throws
 * IllegalStateException.
 */
fun Int.toOperatorType(): OperatorType {
    return when {
        this == OperatorType.Plus.value -> OperatorType.Plus
        this == OperatorType.Minus.value -> OperatorType.Minus
        this == OperatorType.Times.value -> OperatorType.Times
        this == OperatorType.Divide.value -> OperatorType.Divide
        else -> {
            error("Value can not be converted to an OperatorType $this")
        }
    }
}
