package com.VelneTra.tapemeasurecalculator.settings

/**
 * Forwards the tape measure image switch state to the view model.
 */
internal class OnShowTapeMeasureToggled(private val viewModel: SettingsViewModel) :
    (Boolean) -> Unit {
    override operator fun invoke(p1: Boolean) {
        viewModel.onShowTapeMeasureToggled(p1)
    }
}
