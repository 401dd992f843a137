/*
 * Data-free subtype whose class alone marks this kind of incompatible-type error.
 */
package com.VelneTra.tapemeasurecalculator.calculator.utils

class SubtractNumberAndInchValueException : IncompatibleTypeException()
