/*
 * Runs a builder block on a fresh SettingsBuilder and returns its categories.
 */
package com.VelneTra.tapemeasurecalculator.settings

fun buildSettings(block: SettingsBuilder.() -> Unit): List<SettingsCategory> {
    return SettingsBuilder().apply(block).build()
}
