/*
 * Passes the tape-measure-image switch state to the view model; the settings category contents
 * register it.
 */
package com.VelneTra.tapemeasurecalculator.settings

internal class OnShowTapeMeasureToggled(private val viewModel: SettingsViewModel) :
    (Boolean) -> Unit {
    override operator fun invoke(isToggled: Boolean) {
        viewModel.onShowTapeMeasureToggled(isToggled)
    }
}
