package com.VelneTra.tapemeasurecalculator.calculator.utils

/**
 * Generic Object to denote something happened when computing the result .
 */
open class SolveEquationException(message: String) : Throwable(message)
