/*
 * Wraps an InspectionError, exposes it, and reuses its message as the exception message.
 */
package com.VelneTra.tapemeasurecalculator.calculator.utils

import com.VelneTra.tapemeasurecalculator.calculator.equation.inspection.InspectionError

class InspectionException(val error:InspectionError): SolveEquationException(error.message)
