/*
 * Draws the history screen: the toolbar's back icon dispatches Close, and each render with a
 * non-null equations value installs a fresh adapter whose item taps dispatch ItemSelected.
 */
package com.VelneTra.tapemeasurecalculator.history

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import com.VelneTra.tapemeasurecalculator.R
import com.VelneTra.tapemeasurecalculator.calculator.equation.Equation
import com.VelneTra.tapemeasurecalculator.common.bind
import com.ixvavex.arco.renderer.ViewRenderer

class HistoryRenderer(view: View) : ViewRenderer<HistoryAction, HistoryState>(view) {

    private val recycler by bind<RecyclerView>(R.id.history_recycler)
    private val toolBar by bind<Toolbar>(R.id.history_tool_bar)

    init {
        toolBar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolBar.setNavigationOnClickListener{
            controller.dispatch(HistoryAction.Close)
        }
        // The layout manager is set once here, since render only swaps adapters.
        recycler.layoutManager = LinearLayoutManager(view.context)
    }

    override fun render(state: HistoryState) {
        // A null value leaves the current adapter in place.
        state.equations.value?.let {
            recycler.adapter = HistoryAdapter(it) { equation: Equation ->
                controller.dispatch(HistoryAction.ItemSelected(equation.toMutableEquation()))
            }
        }
    }

}
