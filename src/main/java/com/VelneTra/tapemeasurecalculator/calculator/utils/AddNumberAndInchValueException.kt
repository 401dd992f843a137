/*
 * Carries no data; only its type sets this case apart from other incompatible-type errors.
 */
package com.VelneTra.tapemeasurecalculator.calculator.utils

class AddNumberAndInchValueException : IncompatibleTypeException()
