/*
 * A single check on one equation node, returning null when the node passes.
 */
package com.VelneTra.tapemeasurecalculator.calculator.equation.inspection

import com.VelneTra.tapemeasurecalculator.calculator.nodes.EquationNode

interface Inspection {
    fun inspect(node: EquationNode): InspectionError?
}
