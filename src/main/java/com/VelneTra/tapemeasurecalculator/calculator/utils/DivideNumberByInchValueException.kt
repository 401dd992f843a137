/*
 * Another data-free IncompatibleTypeException subtype, told apart from the others only by its
 * class.
 */
package com.VelneTra.tapemeasurecalculator.calculator.utils

class DivideNumberByInchValueException : IncompatibleTypeException()
