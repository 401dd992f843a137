/*
 * Names each keypad key; ButtonGridLayout maps every value to a label and color through exhaustive
 * when branches.
 */
package com.VelneTra.tapemeasurecalculator.calculator

enum class ButtonId {
    CLEAR,
    DELETE,
    NODE_TYPE,
    FRACTION,
    ANSWER_FORMAT,
    PRECISION,
    ANSWER_TYPE,
    DIVIDE,
    TIMES,
    MINUS,
    ADD,
    EQUALS,
    DECIMAL,
    ONE,
    TWO,
    THREE,
    FOUR,
    FIVE,
    SIX,
    SEVEN,
    EIGHT,
    NINE,
    ZERO,
    TOGGLE_FOOT,
    TOGGLE_INCH
}
