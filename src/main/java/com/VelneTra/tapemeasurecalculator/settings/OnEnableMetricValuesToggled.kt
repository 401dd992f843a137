/*
 * Forwards the metric-values switch state to the view model as a callable function value.
 */
package com.VelneTra.tapemeasurecalculator.settings

internal class OnEnableMetricValuesToggled(private val viewModel: SettingsViewModel) :
    (Boolean) -> Unit {
    override operator fun invoke(isToggled: Boolean) {
        viewModel.onEnableMetricValuesToggled(isToggled)
    }
}
