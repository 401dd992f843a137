/*
 * Eleven states, each named for a sequence of number, foot, inch and FS parts.
 */
package com.velvadex.parser.tokenizer

enum class State {

    NUMBER,
    FOOT,
    INCH,
    NUMBER_FS,
    FOOT_NUMBER,
    FOOT_NUMBER_FS,
    FOOT_INCH,
    FOOT_INCH_NUMBER,
    FOOT_INCH_NUMBER_FS,
    INCH_NUMBER,
    INCH_NUMBER_FS,
}
