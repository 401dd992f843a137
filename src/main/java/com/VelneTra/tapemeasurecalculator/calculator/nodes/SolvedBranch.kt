/*
 * Holds a child node, the parent's left operand, operator and right operand, and their node list,
 * with no behaviour of its own.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodes

class SolvedBranch(val childNode: EquationNode, val parentLeft: EquationNode, val parentOperator: OperatorNode, val parentRight: EquationNode, val linkedNodeList: LinkedNodeList):NodeBranch{

}
