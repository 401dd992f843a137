/*
 * Binds the export screen's views and turns user input into actions. The back arrow dispatches
 * Close, and the button dispatches BuildEmail with the checked equations or shows a snackbar when
 * none are checked. Scrolling hides or shows that button. Each render that carries an equation
 * list builds a new adapter, so the button reads checks from the newest one.
 */
package com.VelneTra.tapemeasurecalculator.export

import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import com.VelneTra.tapemeasurecalculator.logExportedEquations
import com.VelneTra.tapemeasurecalculator.R
import com.VelneTra.tapemeasurecalculator.common.bind
import com.ixvavex.arco.renderer.ViewRenderer

class ExportRenderer(view: View) : ViewRenderer<ExportAction, ExportState>(view) {
    /**
     * Null until the first render that carries equations, so a button click before then does
     * nothing.
     */
    private var adapter: ExportAdapter? = null
    private val equationRecycler: RecyclerView by bind(R.id.export_recycler)
    private val export: FloatingActionButton by bind(R.id.export)
    private val toolBar: Toolbar by bind(R.id.export_tool_bar)

    init {
        toolBar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolBar.setNavigationOnClickListener { controller?.dispatch(ExportAction.Close) }
        equationRecycler.layoutManager = LinearLayoutManager(view.context)
        export.setOnClickListener {
            adapter?.let {
                if (it.getCheckedEquations().isNotEmpty()) {
                    logExportedEquations(it.getCheckedEquations())
                    controller?.dispatch(ExportAction.BuildEmail(it.getCheckedEquations()))
                } else {
                    Snackbar.make(view, "No items selected", Snackbar.LENGTH_SHORT).show()
                }
            }
        }
        equationRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scrolling down (positive dy) hides the button and scrolling up shows it; a dy of
                // zero changes nothing.
                if (dy > 0) export.hide()
                if (dy < 0) export.show()
            }
        })
    }


    override fun render(state: ExportState) {
        // A null Trigger value leaves the current adapter and its check marks in place.
        state.equations.value?.let {
            adapter = ExportAdapter(it)
            equationRecycler.adapter = adapter
        }
    }
}
