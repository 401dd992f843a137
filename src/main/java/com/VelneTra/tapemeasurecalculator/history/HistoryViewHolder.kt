/*
 * Binds one history row: an EquationWidget showing an equation, with taps passed to the callback.
 */
package com.VelneTra.tapemeasurecalculator.history

import android.support.v7.widget.RecyclerView
import android.view.View
import com.VelneTra.tapemeasurecalculator.R
import com.VelneTra.tapemeasurecalculator.calculator.equation.Equation
import com.VelneTra.tapemeasurecalculator.calculator.widgets.EquationWidget

class HistoryViewHolder(view: View, private val onHistoryItemSelected: (Equation) -> Unit) : RecyclerView.ViewHolder(view) {

    private val equationView: EquationWidget = itemView.findViewById(R.id.history_equation)

    fun bind(equation: Equation) {
        // Posted, so the equation is set later on the UI thread, not inside bind.
        equationView.post {
            equationView.setEquation(equation)
        }
        // Replaced on each bind, so a recycled row reports its current equation.
        equationView.setOnClickListener {
            onHistoryItemSelected.invoke(equation)
        }
    }
}
