/*
 * Shows a fixed list of equations in a RecyclerView. Each row is inflated from item_history and
 * given a HistoryViewHolder that holds the selection callback, and the holder is bound to the
 * equation at its position.
 */
package com.VelneTra.tapemeasurecalculator.history

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.VelneTra.tapemeasurecalculator.R
import com.VelneTra.tapemeasurecalculator.calculator.equation.Equation

/**
 * The list is only read by position and size, so later changes to it appear only after the adapter
 * is notified.
 */
class HistoryAdapter(private val items: List<Equation>, private val onHistoryItemSelected: (Equation) -> Unit): RecyclerView.Adapter<HistoryViewHolder>() {

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false)
        return HistoryViewHolder(view, onHistoryItemSelected)

    }

    override fun getItemCount(): Int {
        return items.size
    }

}
