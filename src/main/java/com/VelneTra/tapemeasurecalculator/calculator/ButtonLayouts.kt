/*
 * Two lazily built CalculatorButtonLayout values, each a top-to-bottom list of six ButtonRows that
 * name which ButtonIds sit in each row, from left to right. Each lazy block runs on first read,
 * and the same instance is returned after that. In both layouts the row weights add up to 1, so
 * changing one row's weight means rebalancing the others to keep that sum.
 */
package com.VelneTra.tapemeasurecalculator.calculator

/**
 * Various button layouts for the buttons.
 */
val portraitLayout by lazy {
    // In the portrait arrangement, the answer format, precision and answer type row comes first
    // with only three buttons and weight .085. The five four-button rows below it each take .183,
    // so .085 + 5 × .183 = 1.0. NODE_TYPE sits where oldLayout has TOGGLE_FOOT, and EQUALS takes
    // the bottom-right slot that oldLayout gives to TOGGLE_INCH.
    CalculatorButtonLayout(
        listOf(
            ButtonRow(
                weight = .085f,
                listOf(
                    ButtonId.ANSWER_FORMAT,
                    ButtonId.PRECISION,
                    ButtonId.ANSWER_TYPE
                )
            ),
            ButtonRow(
                weight = .183f,
                listOf(
                    ButtonId.CLEAR,
                    ButtonId.DIVIDE,
                    ButtonId.TIMES,
                    ButtonId.DELETE
                )
            ),
            ButtonRow(
                weight = .183f,
                listOf(
                    ButtonId.SEVEN,
                    ButtonId.EIGHT,
                    ButtonId.NINE,
                    ButtonId.MINUS,
                )
            ),
            ButtonRow(
                weight = .183f,
                listOf(
                    ButtonId.FOUR,
                    ButtonId.FIVE,
                    ButtonId.SIX,
                    ButtonId.ADD,
                )
            ),
            ButtonRow(
                weight = .183f,
                listOf(
                    ButtonId.ONE,
                    ButtonId.TWO,
                    ButtonId.THREE,
                    ButtonId.NODE_TYPE
                )
            ),
            ButtonRow(
                weight = .183f,
                listOf(
                    ButtonId.DECIMAL,
                    ButtonId.ZERO,
                    ButtonId.FRACTION,
                    ButtonId.EQUALS
                )
            ),
        )
    )
}

/**
 * Every row here has four buttons and the same weight, 1/6, so the six rows sum to 1. Separate
 * TOGGLE_FOOT and TOGGLE_INCH buttons close the fourth and fifth rows. The format, precision and
 * answer type buttons share the last row with EQUALS instead of forming a short top row.
 */
val oldLayout by lazy {
    CalculatorButtonLayout(
        listOf(
            ButtonRow(
                weight = 1f / 6f,
                listOf(
                    ButtonId.CLEAR,
                    ButtonId.DIVIDE,
                    ButtonId.TIMES,
                    ButtonId.DELETE
                )
            ),
            ButtonRow(
                weight = 1f / 6f,
                listOf(
                    ButtonId.SEVEN,
                    ButtonId.EIGHT,
                    ButtonId.NINE,
                    ButtonId.MINUS,
                )
            ),
            ButtonRow(
                weight = 1f / 6f,
                listOf(
                    ButtonId.FOUR,
                    ButtonId.FIVE,
                    ButtonId.SIX,
                    ButtonId.ADD,
                )
            ),
            ButtonRow(
                weight = 1f / 6f,
                listOf(
                    ButtonId.ONE,
                    ButtonId.TWO,
                    ButtonId.THREE,
                    ButtonId.TOGGLE_FOOT
                )
            ),
            ButtonRow(
                weight = 1f / 6f,
                listOf(
                    ButtonId.DECIMAL,
                    ButtonId.ZERO,
                    ButtonId.FRACTION,
                    ButtonId.TOGGLE_INCH
                )
            ),
            ButtonRow(
                weight = 1f / 6f,
                listOf(
                    ButtonId.ANSWER_FORMAT,
                    ButtonId.PRECISION,
                    ButtonId.ANSWER_TYPE,
                    ButtonId.EQUALS
                )
            ),
        )
    )
}
