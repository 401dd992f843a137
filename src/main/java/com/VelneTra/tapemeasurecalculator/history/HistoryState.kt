/*
 * Holds the history screen's equations, wrapped in a Trigger that starts empty.
 */
package com.VelneTra.tapemeasurecalculator.history

import com.VelneTra.tapemeasurecalculator.calculator.equation.Equation
import com.ixvavex.arco.ArcoState
import com.ixvavex.arco.Trigger

data class HistoryState(val equations: Trigger<List<Equation>> = Trigger(null)): ArcoState
