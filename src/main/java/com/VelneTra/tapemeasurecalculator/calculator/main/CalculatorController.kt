/*
 * Hosts the calculator screen. When its view is created, it wires an Arco BaseController whose
 * interactor and single renderer share one Equation, and it registers itself as the action
 * watcher. As watcher it reacts only to the navigation actions, pushing the settings, history or
 * export screen onto the Conductor router. The companion instance() sets the equation and tutorial
 * flag on a new controller, and these fields must be set before onViewCreated runs to take effect.
 */
package com.VelneTra.tapemeasurecalculator.calculator.main

import android.view.View
import com.VelneTra.tapemeasurecalculator.R
import com.VelneTra.tapemeasurecalculator.calculator.equation.Equation
import com.VelneTra.tapemeasurecalculator.common.BasicController
import com.VelneTra.tapemeasurecalculator.export.ExportController
import com.VelneTra.tapemeasurecalculator.history.HistoryController
import com.VelneTra.tapemeasurecalculator.settings.SettingsController
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.ixvavex.arco.ActionWatcher
import com.ixvavex.arco.controller.BaseController

class CalculatorController : BasicController(), ActionWatcher<CalculatorAction> {

    override val layoutId = R.layout.controller_calculator

    /**
     * Set by instance(), and null when the controller is built with its plain constructor.
     */
    private var equation: Equation? = null

    private var viewTutorial = false

    private var arcoController: BaseController<CalculatorAction, CalculatorState>? = null

    override fun onViewCreated(controller: Controller, view: View) {
        // When no equation was supplied, a fresh one is created here but not stored in the field,
        // so each view creation gets its own.
        val currentEquation = this.equation ?: Equation()
        arcoController = BaseController(
            CalculatorInteractor(currentEquation),
            arrayOf(CalculatorRenderer(view, currentEquation, viewTutorial)),
            this
        )
    }

    override fun onAction(action: CalculatorAction) {
        // This when has no else branch, so every other action passes through with no effect here.
        when (action) {
            CalculatorAction.MoveToSettings -> router.pushController(RouterTransaction.with(SettingsController()))
            CalculatorAction.MoveToHistory -> router.pushController(RouterTransaction.with(HistoryController()))
            CalculatorAction.MoveToExport -> router.pushController(RouterTransaction.with(ExportController()))
        }
    }

    companion object {
        /**
         * Both parameters have defaults, so instance() alone gives an empty equation with the
         * tutorial off.
         */
        fun instance(equation: Equation = Equation(), viewTutorial: Boolean = false) =
            CalculatorController().also {
                it.equation = equation
                it.viewTutorial = viewTutorial
            }
    }
}
