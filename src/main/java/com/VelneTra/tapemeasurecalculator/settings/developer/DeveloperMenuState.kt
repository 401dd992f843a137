/*
 * Immutable screen state holding the developer menu's setting categories, empty by default.
 */
package com.VelneTra.tapemeasurecalculator.settings.developer

import com.VelneTra.tapemeasurecalculator.settings.SettingsCategory

data class DeveloperMenuState(
    val items: List<SettingsCategory> = emptyList<SettingsCategory>(),
)
