/*
 * Holds one arithmetic operator in an equation: its width is fixed at construction from the
 * measured symbol plus padding, solve applies the operation to two value nodes, and a touch
 * position maps to index 0 or 1.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodes

import com.VelneTra.tapemeasurecalculator.calculator.CalculatorValue
import com.VelneTra.tapemeasurecalculator.calculator.nodeRenderers.OperatorNodeRenderer

class OperatorNode(val type: OperatorType): EquationNode(){


    init {
        width = OperatorNodeRenderer.measureText(this.toString()) + NODE_HORIZONTAL_PADDING
    }
    override fun unlinkedCopy(): EquationNode {
        return OperatorNode(type)
    }

    override fun toString(): String {
        return type.symbol
    }

    fun solve(leftNumber: ValueNode, rightNumber: ValueNode):CalculatorValue{
        return when(type){
            OperatorType.Plus -> leftNumber.value + rightNumber.value
            OperatorType.Minus -> leftNumber.value - rightNumber.value
            OperatorType.Times -> leftNumber.value * rightNumber.value
            // Only division goes through a named method rather than an operator; solve reads only
            // each operand's value.
            OperatorType.Divide -> leftNumber.value.divide(rightNumber.value)
        }
    }

    override fun getCharWidth(): Float {
        // Uses the width of "0" as a nominal character width, not the width of the symbol itself.
        return OperatorNodeRenderer.measureText("0")
    }
    override fun getIndexOf(touchX: Float): Int {
        // With x=100 and a character width of 20, touchX 110 gives 0 and 111 gives 1.
        return if(touchX <= getCharWidth()/2 + x){
            0
        }else{
            1
        }
    }

    override fun getLastIndex(): Int {
        return 1
    }
}
