/*
 * Adds nothing to IncompatibleTypeException; only its class identifies this case.
 */
package com.VelneTra.tapemeasurecalculator.calculator.utils

class MultiplyNumberByInchValueException : IncompatibleTypeException()
