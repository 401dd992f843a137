/*
 * Bridges calculator UI actions to an Equation and turns equation events back into state. react
 * forwards each editing action to the Equation, while reduce maps tutorial, dialog and error
 * actions onto copies of CalculatorState. The interactor registers itself as an Equation listener
 * when constructed, so solved and error callbacks dispatch further actions through controller.
 * Solving also saves to history and advances a rating counter kept in Prefs.
 */
package com.VelneTra.tapemeasurecalculator.calculator.main

import android.database.sqlite.SQLiteConstraintException

import co.valbelio.asyncawait.async

import com.VelneTra.tapemeasurecalculator.App
import com.VelneTra.tapemeasurecalculator.calculator.equation.Equation
import com.VelneTra.tapemeasurecalculator.calculator.equation.EquationListener
import com.VelneTra.tapemeasurecalculator.calculator.nodes.EquationNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.LinkedNodeList
import com.VelneTra.tapemeasurecalculator.common.Prefs
import com.VelneTra.tapemeasurecalculator.history.EquationDataManager
import com.ixvavex.arco.Trigger
import com.ixvavex.arco.interactor.BaseInteractor

class CalculatorInteractor(private val equation: Equation) : BaseInteractor<CalculatorAction, CalculatorState>(), EquationListener  {
    override var state: CalculatorState = CalculatorState()

    init {
        equation.equationListeners.add(this)
    }

    override fun react(action: CalculatorAction) {
        // Only changes the Equation; actions not listed here, such as the tutorial or dialog ones,
        // have no effect in this method.
        when (action) {
            is CalculatorAction.AddNumber -> equation.addNumber(action.number)
            is CalculatorAction.AddOperator -> equation.addOperator(action.operator)
            CalculatorAction.AddDecimal -> equation.addDecimal()
            CalculatorAction.AddFraction -> equation.cycleFractionState()
            CalculatorAction.Backspace -> equation.delete()
            CalculatorAction.ConvertToFeet -> equation.convertCurrentNodeToFoot()
            CalculatorAction.ConvertToInches -> equation.convertCurrentNodeToInch()
            CalculatorAction.ClearEquation -> equation.clear()
            CalculatorAction.UpdateEquation -> equation.updateAnswerDisplay()
            // History saving is requested only outside the tutorial, through the negated
            // inTutorial flag.
            CalculatorAction.SolveEquation -> equation.solve(!state.inTutorial)
            is CalculatorAction.PrecisionChanged -> equation.precisionChanged(action.precision)
        }
    }

    override fun reduce(action: CalculatorAction): CalculatorState {
        // Every branch returns a copy with one field changed; unmatched actions return the current
        // state unchanged.
        return when {
            action == CalculatorAction.ShowRateAppDialog -> state.copy(showRateAppDialog = Trigger(true, false))
            action == CalculatorAction.StartTutorial -> state.copy(inTutorial = true)
            action == CalculatorAction.EndTutorial -> state.copy(inTutorial = false)
            action is CalculatorAction.Error -> state.copy(equationError = Trigger(action.message, null))
            action is CalculatorAction.Exception -> state.copy(exception = Trigger(action.incompatibleTypeException, null))
            action == CalculatorAction.IncompleteEquation -> state.copy(incompleteError = Trigger(true, false))
            else -> state
        }
    }

    override fun equationUpdated() {}

    override fun equationSolved(saveInHistory: Boolean, linkedNodeList: LinkedNodeList) {
        if(saveInHistory) {
            // A constraint failure during the save becomes an Error action, which reduce stores in
            // equationError.
            async {
                await {
                    try {
                        EquationDataManager(App.instance.database).saveEquation(linkedNodeList.toList())
                    } catch (e: SQLiteConstraintException) {
                        controller.dispatch(CalculatorAction.Error("Error. Unable to save equation in history"))
                    }
                }
            }
        }
        // Runs whether or not the equation was saved, so solves during the tutorial also advance
        // the rating counter.
        checkForRating()
    }

    override fun equationError(node: EquationNode?, message: String) {
        controller.dispatch(CalculatorAction.Error(message))
    }


    // Asks for a rating once every 15 solved equations, unless the dialog was already seen
    private fun checkForRating() {
        // Example: a stored count of 14 gives 15, so the dialog is dispatched if unseen and the
        // counter resets to 0; a stored 3 is saved as 4. The reset happens even when the dialog
        // was already seen.
        val count = Prefs.solvedEquationCount + 1
        if(count >= 15) {
            if(!Prefs.hasSeenRateAppDialog){
                controller.dispatch(CalculatorAction.ShowRateAppDialog)
            }
            Prefs.solvedEquationCount = 0
        } else {
            Prefs.solvedEquationCount = count
        }
    }

}
