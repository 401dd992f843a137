/*
 * Declares what a calculator front end can drive: key-by-key edits to an expression, selection
 * changes, solving, unit conversion of the selected node, and cycling or setting the answer
 * format, value type and precision. Callers watch results through stateFlow, a StateFlow of
 * CalculatorState, or read currentState. The companion build passes its arguments to
 * BasicCalculator with a new BasicExpressionEditor.
 */
package com.velvadex.parser.calculator

import com.velvadex.parser.AnswerFormat
import com.velvadex.parser.BasicExpressionEditor
import com.velvadex.parser.ExpressionParser
import com.velvadex.parser.MetricValues
import com.velvadex.parser.Selection
import com.velvadex.parser.ValueType
import kotlinx.coroutines.flow.StateFlow

interface Calculator {
    fun changeSelection(selection: Selection)
    fun delete()
    fun clear()
    fun insertZero()
    fun insertOne()
    fun insertTwo()
    fun insertThree()
    fun insertFour()
    fun insertFive()
    fun insertSix()
    fun insertSeven()
    fun insertEight()
    fun insertNine()
    fun insertDecimal()
    fun insertForwardSlash()
    fun addMinusOperator()
    fun addPlusOperator()
    fun addMultiplyOperator()
    fun addDivisionOperator()
    fun solve(): Boolean
    fun convertSelectedNodeToFoot()
    fun convertSelectedNodeToInch()
    fun cycleSelectedNodeValueType()
    fun setExpression(expression: String)
    fun cycleAnswerFormat(): AnswerFormat
    fun setAnswerFormat(newAnswerFormat: AnswerFormat)
    fun cycleValueType(): ValueType
    fun setAnswerValueType(newValueType: ValueType)
    /**
     * Returns a ValueType rather than a FractionPrecision, since a value type such as
     * ValueType.Inch carries its own precision.
     */
    fun cyclePrecision(): ValueType
    val stateFlow: StateFlow<CalculatorState>
    val currentState: CalculatorState
    var metricEnabled: Boolean
    var enabledMetricValues: MetricValues

    companion object {
        /**
         * Callers that leave out the metric arguments get metric switched off (false) and a
         * default MetricValues().
         */
        fun build(
            expression: String,
            answerFormat: AnswerFormat,
            parser: ExpressionParser,
            valueType: ValueType,
            metricEnabled: Boolean = false,
            enabledMetricValues: MetricValues = MetricValues(),
        ): Calculator {
            // Each call creates its own BasicExpressionEditor, so calculators share no editor. The
            // constructor takes answerFormat before valueType, the reverse of build's parameter
            // order.
            return BasicCalculator(
                expression,
                BasicExpressionEditor(),
                parser,
                answerFormat,
                valueType,
                metricEnabled,
                enabledMetricValues
            )
        }
    }
}
