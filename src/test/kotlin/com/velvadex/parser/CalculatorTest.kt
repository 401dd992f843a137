/*
 * Exercises the Calculator from the parser library without Android. The ExpressionParser comes
 * from parserModule in a standalone Koin application. Each Calculator starts in fraction format,
 * with inches at sixteenth precision, metric optional, and the given expression. Tests read
 * answers, expressions and error messages from currentState.
 */
package com.velvadex.parser

import com.velvadex.parser.calculator.Calculator
import com.velvadex.parser.di.parserModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.dsl.koinApplication

class CalculatorTest {
    /**
     * koinApplication builds a private container, so no global Koin context is started.
     */
    private val parser: ExpressionParser = koinApplication { modules(parserModule) }.koin.get()

    private fun calculator(expression: String, metricEnabled: Boolean = false) = Calculator.build(
        "", AnswerFormat.Fraction, parser, ValueType.Inch(FractionPrecision.Sixteenth), metricEnabled, MetricValues()
    ).apply { setExpression(expression) }

    @Test
    fun typedFeetAndInchesSolveInInchesAndFeet() {
        val calculator = calculator("")
        calculator.insertFive()
        calculator.convertSelectedNodeToFoot()
        calculator.insertTwo()
        calculator.convertSelectedNodeToInch()
        calculator.addPlusOperator()
        calculator.insertTwo()
        calculator.convertSelectedNodeToInch()
        assertEquals("5' 2\" + 2\"", calculator.currentState.expression)
        // 5 ft × 12 + 2 + 2 = 64 inches.
        assertEquals("64\"", calculator.currentState.answer)

        calculator.setExpression("5' 3 1/2\" + 2\"")
        assertEquals("65 1/2\"", calculator.currentState.answer)
        calculator.cycleValueType()
        // 65 1/2 inches is 60 + 5 1/2, shown as 5 feet 5 1/2 inches.
        assertEquals("5' 5 1/2\"", calculator.currentState.answer)
    }

    @Test
    fun metricAndSquaredValues() {
        val metric = calculator("5m + 20cm", metricEnabled = true)
        metric.setAnswerValueType(ValueType.Centimeters(FractionPrecision.Sixteenth))
        // 5 m + 20 cm is 520 cm.
        assertEquals("520cm", metric.currentState.answer)
        // Inch times inch gives square inches, marked ².
        assertEquals("6\"²", calculator("2\"*3\"").currentState.answer)
    }

    @Test
    fun cyclingFormatPrecisionAndUnitChangesTheAnswer() {
        val calculator = calculator("1/3\"")
        // 1/3 is 5.33 sixteenths, shown as 5/16; at thirty-seconds it is 10.67, shown as 11/32.
        assertEquals("5/16\"", calculator.currentState.answer)
        calculator.cyclePrecision()
        assertEquals("11/32\"", calculator.currentState.answer)
        calculator.cycleAnswerFormat()
        // The regex accepts any run of 3s with an optional final 4, so the decimal's length and
        // last-digit rounding do not matter.
        assertTrue(calculator.currentState.answer.matches(Regex("0\\.3+4?\"")))
        calculator.cycleAnswerFormat()
        calculator.setExpression("30\"")
        calculator.cycleValueType()
        // 30 inches is 2 ft 6 in.
        assertEquals("2' 6\"", calculator.currentState.answer)
        // With metric off the unit cycle returns from feet to inches.
        calculator.cycleValueType()
        assertEquals("30\"", calculator.currentState.answer)
    }

    @Test
    fun incompleteOrIncompatibleExpressionsGiveErrorsInsteadOfAnswers() {
        val incomplete = calculator("5' +")
        assertEquals("", incomplete.currentState.answer)
        assertEquals(listOf("Incomplete expression, expected value after (+)"), incomplete.currentState.errorMessages)

        val incompatible = calculator("2\"*3\" + 4\"")
        assertEquals("", incompatible.currentState.answer)
        // A squared value plus a plain inch value cannot be added.
        assertTrue(incompatible.currentState.errorMessages.single().startsWith("Incompatible Types Error: (2\"*3\")"))
    }

    @Test
    fun theCursorStaysAfterWhatWasTyped() {
        // The leading point becomes "0.5"; the cursor follows the longer text.
        val calculator = calculator(".5")
        calculator.addPlusOperator()
        calculator.insertTwo()
        assertEquals("0.5 + 2", calculator.currentState.expression)
        // A caret before "+" keeps its place when the spaces before it collapse.
        val spaced = parser.parse("5   + 2", Selection(4, 4), AnswerFormat.Fraction, ValueType.Inch(FractionPrecision.Sixteenth))
        assertEquals("5 + 2", spaced.expression)
        assertEquals(Selection(2, 2), spaced.selection)
    }

    @Test
    fun quotientsProductsAndSignsKeepTheirUnits() {
        // ² marks a squared unit here, not a power: 12 squared units over 6 squared units gives 2,
        // not 144 over 36.
        assertEquals("2", calculator("12² ÷ 6²").currentState.answer)
        assertTrue(calculator("2² * 3²").currentState.errorMessages.single().startsWith("Incompatible Types Error"))
        val metric = calculator("10 ÷ 4\"", metricEnabled = true)
        metric.setAnswerValueType(ValueType.Millimeters(FractionPrecision.Sixteenth))
        // 10 ÷ 4 = 2.5, and 2.5 inches is 63.5 mm at 25.4 mm per inch.
        assertEquals("63.5mm", metric.currentState.answer)
        val negative = calculator("-5cm + 1cm", metricEnabled = true)
        negative.setAnswerValueType(ValueType.Centimeters(FractionPrecision.Sixteenth))
        assertEquals("-4cm", negative.currentState.answer)
    }

    @Test
    fun largeAndNegativeValuesReadAsWorkedOut() {
        assertEquals("10000000000", calculator("100000*100000").currentState.answer)
        // -0.29 × 16 = -4.64, and the expected text is -4/16 reduced to -1/4, with the sign in
        // front.
        assertEquals("-1/4", Fraction(-0.29, FractionPrecision.Sixteenth).toString())
    }
}
