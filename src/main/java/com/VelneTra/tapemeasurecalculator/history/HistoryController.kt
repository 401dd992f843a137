/*
 * Hosts the history screen with Conductor. When its view is created, it builds an arco
 * BaseController from a HistoryInteractor backed by the app database, a HistoryRenderer on that
 * view and itself as the action watcher, then dispatches LoadHistory. Actions that reach onAction
 * either open the calculator on the chosen equation or close this screen.
 */
package com.VelneTra.tapemeasurecalculator.history

import android.view.View
import com.VelneTra.tapemeasurecalculator.App
import com.VelneTra.tapemeasurecalculator.R
import com.VelneTra.tapemeasurecalculator.calculator.main.CalculatorController
import com.VelneTra.tapemeasurecalculator.common.BasicController
import com.VelneTra.tapemeasurecalculator.logHistoryItemSelected
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.ixvavex.arco.ActionWatcher
import com.ixvavex.arco.controller.BaseController

class HistoryController : BasicController(), ActionWatcher<HistoryAction> {

    private val layoutId = R.layout.controller_history

    /**
     * Assigned only in onViewCreated, so it must not be used before the view exists.
     */
    private lateinit var arcoController: BaseController<HistoryAction, HistoryState>

    override fun getLayoutId(): Int = layoutId

    override fun onViewCreated(controller: Controller, view: View) {
        arcoController = BaseController(
            HistoryInteractor(EquationDataManager(App.instance.database)),
            arrayOf(HistoryRenderer(view)),
        this
        )
        arcoController.dispatch(HistoryAction.LoadHistory)
    }

    override fun onAction(action: HistoryAction) {
        // LoadHistory and HistoryLoaded reach this watcher too but need no navigation, so they are
        // ignored.
        when(action) {
            is HistoryAction.ItemSelected -> {
                logHistoryItemSelected()
                // setRoot replaces the whole back stack, so the calculator becomes the only
                // controller and going back does not return to history.
                router.setRoot(RouterTransaction.with(CalculatorController.instance(action.equation)))
            }
            HistoryAction.Close -> router.popCurrentController()
        }
    }
}
