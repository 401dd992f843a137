/*
 * Loads saved equations into history state: react handles LoadHistory by fetching equations
 * asynchronously and dispatching HistoryLoaded, which reduce turns into a state holding them in a
 * Trigger.
 */
package com.VelneTra.tapemeasurecalculator.history

import co.valbelio.asyncawait.async
import com.ixvavex.arco.Trigger
import com.ixvavex.arco.interactor.BaseInteractor

class HistoryInteractor(val equationDataManager: EquationDataManager) : BaseInteractor<HistoryAction, HistoryState>() {

    override var state = HistoryState()

    override fun reduce(action: HistoryAction): HistoryState {
        // Only HistoryLoaded changes state; any other action yields an unchanged copy.
        return when (action) {
            is HistoryAction.HistoryLoaded -> state.copy(equations = Trigger(action.equations))
            else -> state.copy()
        }
    }

    override fun react(action: HistoryAction) {
        when (action) {
            HistoryAction.LoadHistory -> loadHistory()
        }
    }

    private fun loadHistory() {
        async(this) {
            val historyData = await { equationDataManager.getEquations() }
            controller.dispatch(HistoryAction.HistoryLoaded(historyData))
        }
    }
}
