/*
 * Actions of the history screen: a load request, the loaded equations, a chosen equation and a
 * request to close.
 */
package com.VelneTra.tapemeasurecalculator.history

import com.VelneTra.tapemeasurecalculator.calculator.equation.Equation
import com.ixvavex.arco.ArcoAction

sealed class HistoryAction : ArcoAction {

    object LoadHistory : HistoryAction()

    class HistoryLoaded(val equations: List<Equation>) : HistoryAction()

    class ItemSelected(val equation: Equation) : HistoryAction()

    object Close : HistoryAction()

}
