/*
 * Forwards a selected metric value choice to the view model's toggle handler.
 */
package com.VelneTra.tapemeasurecalculator.settings

internal class OnToggleMetricValue(private val viewModel: SettingsViewModel) :
    (Choice<String>) -> Unit {
    override operator fun invoke(choice: Choice<String>) {
        viewModel.onToggleMetricValue(choice)
    }
}
