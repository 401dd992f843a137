/*
 * Runs the export screen's logic. Attaching dispatches a load, react performs the loading and
 * email-building side effects, and reduce changes state only on EquationsLoaded. Saved equations
 * are fetched inside an async/await block, wrapped as unchecked CheckableEquation items, and
 * dispatched back as EquationsLoaded. BuildEmail turns the chosen equations into a text body and
 * dispatches SendEmail with it.
 */
package com.VelneTra.tapemeasurecalculator.export

import co.valbelio.asyncawait.async
import com.VelneTra.tapemeasurecalculator.calculator.equation.Equation
import com.VelneTra.tapemeasurecalculator.history.EquationDataManager
import com.ixvavex.arco.Trigger
import com.ixvavex.arco.controller.ArcoController
import com.ixvavex.arco.interactor.BaseInteractor

class ExportInteractor(private val equationDataManager: EquationDataManager) :
    BaseInteractor<ExportAction, ExportState>() {
    override var state = ExportState()

    override
    fun attach(controller: ArcoController<ExportAction, ExportState>) {
        super.attach(controller)
        // Loading starts as soon as a controller attaches, so the list fills without any user
        // action.
        controller.dispatch(ExportAction.LoadEquations)
    }

    override fun react(action: ExportAction) {
        when (action) {
            ExportAction.LoadEquations -> loadEquations()
            is ExportAction.BuildEmail -> buildAndSendEmailText(action.equations)
        }
    }

    override fun reduce(action: ExportAction): ExportState {
        // Only a newly loaded list replaces the equations Trigger; every other action yields an
        // unchanged copy.
        return when (action) {
            is ExportAction.EquationsLoaded -> state.copy(equations = Trigger(action.equations))
            else -> state.copy()
        }
    }

    private fun loadEquations() = async {
        val equationList = await { equationDataManager.getEquations().map { CheckableEquation(it, false) } }
        controller.dispatch(ExportAction.EquationsLoaded(equationList))
    }


    private fun buildAndSendEmailText(equations: List<Equation>) {
        // The body is the header "Answers" followed by one line per equation, each solved before
        // its text is taken; two equations give three lines.
        val body = StringBuilder()
        body.append("Answers")
        equations.forEach {
            body.append("\n")
            it.solve(false)
            body.append(it.toString())
        }
        controller.dispatch(ExportAction.SendEmail(body.toString()))
    }
}
