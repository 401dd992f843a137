/*
 * One option in a multiple-choice setting, holding its position, label and value.
 */
package com.VelneTra.tapemeasurecalculator.settings

data class Choice<T>(
    val index: Int,
    val name: String,
    val value: T
)
