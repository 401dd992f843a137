/*
 * A titled group of setting items together with its position among categories.
 */
package com.VelneTra.tapemeasurecalculator.settings

data class SettingsCategory(
    val index: Int,
    val title: String,
    val items: List<SettingsItem>
)
