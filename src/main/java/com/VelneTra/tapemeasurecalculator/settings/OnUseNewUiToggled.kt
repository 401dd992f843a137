/*
 * Forwards the new-UI switch state to the view model; the settings category contents register it.
 */
package com.VelneTra.tapemeasurecalculator.settings

internal class OnUseNewUiToggled(private val viewModel: SettingsViewModel) : (Boolean) -> Unit {
    override operator fun invoke(isToggled: Boolean) {
        viewModel.onUseNewUIToggled(isToggled)
    }
}
