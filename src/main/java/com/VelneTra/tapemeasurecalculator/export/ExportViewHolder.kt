/*
 * Shows one equation row with a checkbox and writes the checkbox state back into the bound
 * CheckableEquation, so the checked flag lives in the item rather than in the recycled view.
 */
package com.VelneTra.tapemeasurecalculator.export

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import com.VelneTra.tapemeasurecalculator.R
import com.VelneTra.tapemeasurecalculator.calculator.widgets.EquationWidget

class ExportViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val equationView: EquationWidget = itemView.findViewById(R.id.history_equation)
    private val checkBox: CheckBox = itemView.findViewById(R.id.equation_check_box)

    fun bind(checkable: CheckableEquation) {
        // Detach the listener of a previously bound item so it is not updated by the reset below
        checkBox.setOnCheckedChangeListener(null)
        updateForCheckedStatus(checkable.isChecked)
        // Setting the equation is deferred with post, so it runs after bind returns.
        equationView.post { equationView.setEquation(checkable.equation) }
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            run {
                // Storing the flag on the item keeps the selection when this holder is later
                // reused for a different row.
                checkable.isChecked = isChecked
                updateForCheckedStatus(isChecked)
            }
        }
    }

    private fun updateForCheckedStatus(isChecked: Boolean) {
        checkBox.isChecked = isChecked
    }

}
