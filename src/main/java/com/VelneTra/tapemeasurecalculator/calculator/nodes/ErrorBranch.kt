package com.VelneTra.tapemeasurecalculator.calculator.nodes

/**
 * used for creating error highlights
 */
class ErrorBranch(val errorNodes: List<EquationNode>?) : NodeBranch
