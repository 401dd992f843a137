/*
 * Value holder for two inch labels and a Float indicator position.
 */
package com.velvadex.parser.calculator

data class TapeMeasureState(
    val previousInch: String,
    val nextInch: String,
    val indicatorPosition: Float,
)
