/*
 * A plain Throwable carrying only a message, outside the SolveEquationException hierarchy.
 */
package com.VelneTra.tapemeasurecalculator.calculator.utils

class MessageException(message: String) : Throwable(message)
