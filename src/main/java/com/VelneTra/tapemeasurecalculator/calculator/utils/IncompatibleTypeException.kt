/*
 * Open base whose only constructor passes the fixed message "Incompatible Types" to
 * SolveEquationException.
 */
package com.VelneTra.tapemeasurecalculator.calculator.utils

open class IncompatibleTypeException : SolveEquationException("Incompatible Types")
