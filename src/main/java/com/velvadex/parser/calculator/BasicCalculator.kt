/*
 * Keeps the state of a keyboard-driven length calculator and turns each key press into a new
 * parsed state. Every action reads the current `CalculatorState` and asks `ExpressionEditor` to
 * insert or delete text, or builds the text itself. It then sends the new text and selection
 * through `ExpressionParser.parse` and stores the result with a compare-and-set retry loop on one
 * `MutableStateFlow`. Unit conversions pick the syntax node under a collapsed cursor and rewrite
 * only that node's unit marks. Answer settings (format, unit type, fraction precision) cycle
 * through fixed orders. Any change to them re-parses the unchanged expression, so the answer
 * always matches the settings stored next to it.
 */
package com.velvadex.parser.calculator

import com.velvadex.parser.AnswerFormat
import com.velvadex.parser.EditResult
import com.velvadex.parser.ExpressionEditor
import com.velvadex.parser.ExpressionParser
import com.velvadex.parser.FractionPrecision
import com.velvadex.parser.MetricValues
import com.velvadex.parser.Selection
import com.velvadex.parser.ValueType
import com.velvadex.parser.dropTrailingZeros
import com.velvadex.parser.tokenizer.AstNode

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Implements `Calculator` on top of one state flow; the constructor's `expression`, `answerFormat`
 * and `valueType` only seed the first parse, while the two metric properties stay mutable and are
 * read each time a unit cycle runs.
 */
class BasicCalculator(
    expression: String,
    private val expressionEditor: ExpressionEditor,
    private val parser: ExpressionParser,
    answerFormat: AnswerFormat,
    valueType: ValueType,
    override var metricEnabled: Boolean,
    override var enabledMetricValues: MetricValues,
) : Calculator {
    /**
     * Holds the whole calculator state and is changed only through `compareAndSet` loops, so an
     * update built from an older value is retried rather than overwriting a newer one.
     */
    private val mutableState: MutableStateFlow<CalculatorState>

    init {
        // The first parse puts a collapsed cursor at the end of the text, e.g. "12+3" gets
        // Selection(4, 4).
        val result = parser.parse(expression, Selection(expression.length, expression.length), answerFormat, valueType)
        mutableState = MutableStateFlow(value = CalculatorState(
            expression = result.expression,
            answer = result.answer,
            expressionNode = result.expressionNode,
            answerNode = result.answerNode,
            selection = result.selection,
            errorMessages = result.errorMessages,
            answerFormat = answerFormat,
            answerValueType = valueType,
        ))
    }

    /**
     * Gives observers a read-only view of the same flow, so they see every state that a
     * compare-and-set stores.
     */
    override val stateFlow: StateFlow<CalculatorState> = mutableState

    override val currentState get() = mutableState.value

    override fun solve(): Boolean {
        while (true) {
            val prevState = mutableState.value
            // A blank answer means there is nothing to carry forward, so the state is left as it
            // is and the caller gets false.
            if (prevState.answer.isBlank()) return false
            // The answer text becomes the new expression, with the cursor at its end, and it is
            // parsed with the same format and unit type.
            val result = parser.parse(
                expression = prevState.answer,
                selection = Selection(prevState.answer.length, prevState.answer.length),
                answerFormat = prevState.answerFormat,
                valueType = prevState.answerValueType,
            )
            // If another update won the race, the loop starts over and reads the newer answer; the
            // answer format and unit type are kept from the previous state.
            if (mutableState.compareAndSet(prevState, prevState.copy(
                expression = result.expression,
                answer = result.answer,
                expressionNode = result.expressionNode,
                answerNode = result.answerNode,
                selection = result.selection,
                errorMessages = result.errorMessages,
            ))) return true
        }
    }

    override fun clear() {
        while (true) {
            val prevState = mutableState.value
            // Empties the text, both syntax trees and the errors, and moves the cursor to 0, but
            // keeps the chosen answer format and unit type.
            if (mutableState.compareAndSet(prevState, prevState.copy(
                expression = "",
                answer = "",
                expressionNode = null,
                answerNode = null,
                selection = Selection(0, 0),
                errorMessages = listOf(),
            ))) break
        }
    }

    override fun delete() {
        currentState.run {
            // The editor decides how the selection shrinks; the current format and type are passed
            // on as they are, which is the same as leaving out the defaults.
            val result = expressionEditor.delete(expression, selection)
            updateForEdit(
                editResult = result,
                answerFormat = answerFormat,
                answerValueType = answerValueType,
            )
        }
    }

    override fun setExpression(expression: String) {
        currentState.let { prevState ->
            val result = parser.parse(
                expression,
                Selection(expression.length, expression.length),
                prevState.answerFormat,
                prevState.answerValueType,
            )
            while (true) {
                val latestState = mutableState.value
                if (mutableState.compareAndSet(latestState, latestState.copy(
                    expression = result.expression,
                    answer = result.answer,
                    expressionNode = result.expressionNode,
                    answerNode = result.answerNode,
                    selection = result.selection,
                    errorMessages = result.errorMessages,
                ))) {
                    break
                }
            }
        }
    }

    override fun changeSelection(selection: Selection) {
        while (true) {
            val prevState = mutableState.value
            // Only the selection changes; the expression, answer and trees are not re-parsed, so
            // they stay as the last parse left them.
            if (mutableState.compareAndSet(prevState, prevState.copy(
                selection = selection,
            ))) {
                break
            }
        }
    }

    override fun convertSelectedNodeToInch() {
        currentState.run {
            // A node is looked up only for a collapsed cursor over a parsed tree; a range
            // selection or a missing tree falls through to the plain insert branch.
            val astNode = if (selection.collapsed && expressionNode != null) {
                // cursor position, needs to be node that wraps min of selection
                expressionNode.binarySearch(selection.min)
            } else null
            when (astNode) {
                is AstNode.Foot -> {
                    // Replaces the whole foot span, from startIndex to endIndex, with the node's
                    // numeric value as text, trailing zeros dropped, followed by an inch mark.
                    val result = expressionEditor.insert(
                        expression = expression,
                        selection = Selection(min = astNode.startIndex, max = astNode.endIndex),
                        rootNode = expressionNode,
                        value = "${astNode.value.toString().dropTrailingZeros()}\"",
                    )
                    updateForEdit(editResult = result)
                }
                is AstNode.Number -> {
                    // convert number to inch, done by inserting quote immediately after number
                    val result = expressionEditor.insert(
                        expression = expression,
                        selection = Selection(astNode.endIndex, astNode.endIndex),
                        rootNode = expressionNode,
                        value = "\"",
                    )
                    updateForEdit(editResult = result)
                }
                else -> {
                    // selection isn't on node that can be converted, so insert quote at selection
                    val result = expressionEditor.insert(
                        expression = expression,
                        selection = selection,
                        rootNode = expressionNode,
                        value = "\"",
                    )
                    updateForEdit(editResult = result)
                }
            }
        }
    }

    override fun convertSelectedNodeToFoot() {
        currentState.run {
            // Mirrors the inch conversion: a cursor inside an inch node turns it into a foot
            // value, and a bare number gets a foot mark appended.
            val astNode = if (selection.collapsed && expressionNode != null) {
                // cursor position, needs to be node that wraps min of selection
                expressionNode.binarySearch(selection.min)
            } else null

            when {
                astNode is AstNode.Inch -> {
                    // The whole inch span is swapped for its value plus a foot mark, so the foot
                    // value is the inch node's own number with only the mark changed.
                    val result = expressionEditor.insert(
                        expression = expression,
                        selection = Selection(min = astNode.startIndex, max = astNode.endIndex),
                        rootNode = expressionNode,
                        value = "${astNode.value.toString().dropTrailingZeros()}'",
                    )
                    updateForEdit(editResult = result)
                }
                astNode is AstNode.Number -> {
                    val result = expressionEditor.insert(
                        expression = expression,
                        selection = Selection(astNode.endIndex, astNode.endIndex),
                        rootNode = expressionNode,
                        value = "'",
                    )
                    updateForEdit(editResult = result)
                }
                else -> {
                    // selection isn't on node that can be converted, so insert quote at selection
                    val result = expressionEditor.insert(
                        expression = expression,
                        selection = selection,
                        rootNode = expressionNode,
                        value = "'",
                    )
                    updateForEdit(editResult = result)
                }
            }
        }
    }

    /**
     * Each call moves the node under a collapsed cursor one step along the unit order inch, foot,
     * mm, cm, m and back to a bare number, skipping metric units that are not enabled; any other
     * node, or a range selection, leaves the state unchanged.
     */
    override fun cycleSelectedNodeValueType() {
        currentState.run {
            val astNode = if (selection.collapsed && expressionNode != null) {
                expressionNode.binarySearch(selection.min)
            } else null
            when (astNode) {
                is AstNode.Number -> {
                    // to be a Number, inch symbol and possibly number is missing, so just insert one
                    updateForEdit(expressionEditor.insert(expression, selection, expressionNode, "\""))
                }
                is AstNode.Inch -> {
                    // convert between ft/inch without changing selection
                    when (astNode.rightNode) {
                        is AstNode.Fraction -> {
                            // When the fraction is already part of a feet-and-inches value,
                            // nothing is inserted, so the call does nothing in that case.
                            if (!astNode.attachedToFoot) {
                                // add ft separator to existing inches
                                updateForEdit(expressionEditor.insert(expression, selection, expressionNode, "'"))
                            }
                        }
                        else -> {
                            // add inch symbol to number, and remove ' if necessary
                            when {
                                // With no unit mark yet, an inch mark is added after the node
                                // without moving the cursor's text position.
                                !astNode.hasIndicator -> {
                                    updateForEdit(expressionEditor.insert(
                                        expression,
                                        selection = Selection(astNode.endIndex, astNode.endIndex),
                                        rootNode = expressionNode,
                                        value = "\""
                                    ))
                                }
                                // The last character of the node is its unit mark and is replaced
                                // by a foot mark; an inch node that has a mark and is attached to
                                // a foot falls through with no edit.
                                astNode.hasIndicator && !astNode.attachedToFoot -> {
                                    updateForEdit(expressionEditor.insert(
                                        expression,
                                        selection = Selection(astNode.endIndex-1, astNode.endIndex),
                                        rootNode = expressionNode,
                                        value = "'"
                                    ))
                                }
                            }
                        }
                    }
                }
                is AstNode.Fraction -> {
                    // Runs only when the cursor sits exactly at the fraction's end and the
                    // fraction carries a mark; e.g. in "1/2\"" with the cursor at 4, index 3 holds
                    // the inch mark, which is replaced by a foot mark, while a foot mark there is
                    // removed.
                    if (astNode.endIndex == selection.min && astNode.hasIndicator) {
                        // cursor is snapped to AstNode.Fraction at end of AstNode.Foot
                        // just remove foot symbol; an inch mark becomes a foot mark
                        updateForEdit(expressionEditor.insert(expression,
                            selection = Selection(astNode.endIndex - 1, astNode.endIndex),
                            rootNode = expressionNode,
                            value = if (expression[astNode.endIndex - 1] == '\'') "" else "'",
                        ))
                    } else {
                        // add inch symbol to number
                        updateForEdit(expressionEditor.insert(expression, selection, expressionNode, "\""))
                    }
                }
                is AstNode.Foot -> {
                    // convert between inch/metric without changing selection
                    val replacementText = when {
                        // The first enabled metric unit wins, in the order mm, cm, m; with metric
                        // off, or none enabled, the empty replacement just strips the foot mark,
                        // e.g. "6'" becomes "6".
                        metricEnabled && enabledMetricValues.millimetersEnabled -> "mm"
                        metricEnabled && enabledMetricValues.centimetersEnabled -> "cm"
                        metricEnabled && enabledMetricValues.metersEnabled -> "m"
                        else -> ""
                    }
                    // The foot mark is one character, so only endIndex-1..endIndex is replaced;
                    // with millimeters enabled "6'" becomes "6mm".
                    updateForEdit(expressionEditor.insert(
                        expression,
                        selection = Selection(astNode.endIndex-1, astNode.endIndex),
                        rootNode = expressionNode,
                        value = replacementText,
                    ))
                }
                is AstNode.Millimeter -> {
                    // convert between inch/metric without changing selection
                    val replacementText = when {
                        // From millimeters the cycle moves only to larger units, so millimeters
                        // itself is never offered again here.
                        metricEnabled && enabledMetricValues.centimetersEnabled -> "cm"
                        metricEnabled && enabledMetricValues.metersEnabled -> "m"
                        else -> ""
                    }
                    // "mm" is two characters, hence endIndex-2.
                    updateForEdit(expressionEditor.insert(
                        expression,
                        selection = Selection(astNode.endIndex-2, astNode.endIndex),
                        rootNode = expressionNode,
                        value = replacementText,
                    ))
                }
                is AstNode.Centimeter -> {
                    // convert between inch/metric without changing selection
                    val replacementText = when {
                        metricEnabled && enabledMetricValues.metersEnabled -> "m"
                        else -> ""
                    }
                    // "cm" is two characters, so the range starts at endIndex-2; without meters
                    // enabled the unit is removed.
                    updateForEdit(expressionEditor.insert(
                        expression,
                        selection = Selection(astNode.endIndex-2, astNode.endIndex),
                        rootNode = expressionNode,
                        value = replacementText,
                    ))
                }
                is AstNode.Meter -> {
                    // convert between inch/metric without changing selection
                    val replacementText = ""
                    // Meters are the last unit in the cycle, so the one-character "m" is always
                    // removed and a bare number is left.
                    updateForEdit(expressionEditor.insert(
                        expression,
                        selection = Selection(astNode.endIndex-1, astNode.endIndex),
                        rootNode = expressionNode,
                        value = replacementText,
                    ))
                }
                else -> {}
            }
        }
    }

    /**
     * Each operator and digit key inserts its symbol at the current selection; the editor decides
     * how a range selection is replaced, and the result is re-parsed with the current settings.
     */
    override fun addPlusOperator() {
        currentState.run {
            updateForEdit(expressionEditor.insert(expression, selection, expressionNode, "+"))
        }
    }

    override fun addMinusOperator() {
        currentState.run {
            updateForEdit(expressionEditor.insert(expression, selection, expressionNode, "-"))
        }
    }

    override fun addMultiplyOperator() {
        currentState.run {
            updateForEdit(expressionEditor.insert(expression, selection, expressionNode, "*"))
        }
    }

    override fun addDivisionOperator() {
        currentState.run {
            // Division inserts the "÷" sign, which is kept separate from the "/" that the
            // forward-slash key inserts.
            updateForEdit(expressionEditor.insert(expression, selection, expressionNode, "÷"))
        }
    }

    override fun insertOne() {
        currentState.run {
            updateForEdit(expressionEditor.insert(expression, selection, expressionNode, "1"))
        }
    }

    override fun insertTwo() {
        currentState.run {
            updateForEdit(expressionEditor.insert(expression, selection, expressionNode, "2"))
        }
    }

    override fun insertThree() {
        currentState.run {
            updateForEdit(expressionEditor.insert(expression, selection, expressionNode, "3"))
        }
    }

    override fun insertFour() {
        currentState.run {
            updateForEdit(expressionEditor.insert(expression, selection, expressionNode, "4"))
        }
    }

    override fun insertFive() {
        currentState.run {
            updateForEdit(expressionEditor.insert(expression, selection, expressionNode, "5"))
        }
    }

    override fun insertSix() {
        currentState.run {
            updateForEdit(expressionEditor.insert(expression, selection, expressionNode, "6"))
        }
    }

    override fun insertSeven() {
        currentState.run {
            updateForEdit(expressionEditor.insert(expression, selection, expressionNode, "7"))
        }
    }

    override fun insertEight() {
        currentState.run {
            updateForEdit(expressionEditor.insert(expression, selection, expressionNode, "8"))
        }
    }

    override fun insertNine() {
        currentState.run {
            updateForEdit(expressionEditor.insert(expression, selection, expressionNode, "9"))
        }
    }

    override fun insertZero() {
        currentState.run {
            updateForEdit(expressionEditor.insert(expression, selection, expressionNode, "0"))
        }
    }

    override fun insertDecimal() {
        currentState.run {
            updateForEdit(expressionEditor.insert(expression, selection, expressionNode, "."))
        }
    }

    /**
     * The slash is a different symbol from the division sign used by addDivisionOperator.
     */
    override fun insertForwardSlash() {
        currentState.run {
            updateForEdit(expressionEditor.insert(expression, selection, expressionNode, "/"))
        }
    }

    /**
     * The unit order is Inch, Feet, the first enabled of Millimeters/Centimeters/Meters, the next
     * larger enabled metric unit, then back to Inch; e.g. with only centimeters enabled: Inch,
     * Feet, Centimeters, Inch; with metric off it alternates Inch and Feet.
     */
    override fun cycleValueType(): ValueType {
        val result: ValueType = currentState.run {
            // Precision carries over to each new unit type unchanged.
            val precision = answerValueType.precision
            when (answerValueType) {
                is ValueType.Inch -> ValueType.Feet(precision)
                is ValueType.Feet -> {
                    when {
                        metricEnabled && enabledMetricValues.millimetersEnabled -> {
                            ValueType.Millimeters(precision)
                        }
                        metricEnabled && enabledMetricValues.centimetersEnabled -> {
                            ValueType.Centimeters(precision)
                        }
                        metricEnabled && enabledMetricValues.metersEnabled -> {
                            ValueType.Meters(precision)
                        }
                        else -> ValueType.Inch(precision)
                    }
                }
                is ValueType.Millimeters -> {
                    when {
                        metricEnabled && enabledMetricValues.centimetersEnabled -> {
                            ValueType.Centimeters(precision)
                        }
                        metricEnabled && enabledMetricValues.metersEnabled -> {
                            ValueType.Meters(precision)
                        }
                        else -> ValueType.Inch(precision)
                    }
                }
                is ValueType.Centimeters -> {
                    when {
                        metricEnabled && enabledMetricValues.metersEnabled -> {
                            ValueType.Meters(precision)
                        }
                        else -> ValueType.Inch(precision)
                    }
                }
                is ValueType.Meters -> ValueType.Inch(precision)
            }
        }
        // Applying the new type re-parses the expression, so the returned value is already the
        // stored one.
        setAnswerValueType(result)
        return result
    }

    override fun setAnswerValueType(newValueType: ValueType) {
        currentState.run {
            // This `return` leaves setAnswerValueType itself, so an unchanged type costs no
            // re-parse and emits no new state.
            if (newValueType == answerValueType) return
            update(expression, selection, answerFormat, newValueType)
        }
    }

    override fun cyclePrecision(): ValueType {
        val result: ValueType = currentState.run {
            // Fraction denominators cycle 16, 32, 64 and back to 16.
            val newPrecision = when (answerValueType.precision) {
                is FractionPrecision.Sixteenth -> FractionPrecision.ThirtySecond
                is FractionPrecision.ThirtySecond -> FractionPrecision.SixtyFourth
                is FractionPrecision.SixtyFourth -> FractionPrecision.Sixteenth
            }
            // Only the precision changes; the unit kind stays the same.
            answerValueType.copy(precision = newPrecision)
        }
        setAnswerValueType(result)
        return result
    }

    override fun cycleAnswerFormat(): AnswerFormat {
        val result: AnswerFormat = currentState.run {
            // Only two formats exist, so each call toggles between decimal and fraction.
            when (answerFormat) {
                AnswerFormat.Decimal -> AnswerFormat.Fraction
                AnswerFormat.Fraction -> AnswerFormat.Decimal
            }
        }
        setAnswerFormat(result)
        return result
    }

    override fun setAnswerFormat(newAnswerFormat: AnswerFormat) {
        currentState.run {
            // Leaves setAnswerFormat early when nothing changes, so no re-parse or new state is
            // emitted.
            if (answerFormat == newAnswerFormat) return
            update(expression, selection, newAnswerFormat, answerValueType)
        }
    }

    /**
     * Turns an editor result into a stored state; a null format or unit type means the value
     * currently stored is kept.
     */
    private fun updateForEdit(
        editResult: EditResult,
        answerFormat: AnswerFormat? = null,
        answerValueType: ValueType? = null,
    ) {
        val prevState = currentState
        update(
            expression = editResult.editedExpression,
            selection = editResult.updatedSelection,
            answerFormat = answerFormat ?: prevState.answerFormat,
            answerValueType = answerValueType ?: prevState.answerValueType,
        )
    }

    /**
     * Parses inside the retry loop, so a lost race re-parses the same given text; unlike solve, it
     * also replaces the stored format and unit type with the ones passed in.
     */
    private fun update(
        expression: String,
        selection: Selection,
        answerFormat: AnswerFormat,
        answerValueType: ValueType,
    ) {
        while (true) {
            val prevState = mutableState.value
            val result = parser.parse(expression, selection, answerFormat, answerValueType)
            // The text and selection stored are the ones the parser returns, not the arguments, so
            // the parser may adjust them.
            if (mutableState.compareAndSet(prevState, prevState.copy(
                expression = result.expression,
                answer = result.answer,
                expressionNode = result.expressionNode,
                answerNode = result.answerNode,
                selection = result.selection,
                errorMessages = result.errorMessages,
                answerFormat = answerFormat,
                answerValueType = answerValueType,
            ))) {
                break
            }
        }
    }
}
