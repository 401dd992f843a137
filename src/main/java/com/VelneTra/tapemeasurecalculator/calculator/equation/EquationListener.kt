/*
 * Callbacks through which Equation reports edits, successful solves with the equation as typed,
 * and solve errors with an optional offending node.
 */
package com.VelneTra.tapemeasurecalculator.calculator.equation

import com.VelneTra.tapemeasurecalculator.calculator.nodes.EquationNode
import com.VelneTra.tapemeasurecalculator.calculator.nodes.LinkedNodeList

interface EquationListener {
    fun equationSolved(saveInHistory: Boolean, linkedNodeList: LinkedNodeList)
    fun equationUpdated()
    fun equationError(
        node: EquationNode?,
        message: String,
    )
}
