/*
 * Delegates to the view model's show-what's-new handler when invoked.
 */
package com.VelneTra.tapemeasurecalculator.settings

internal class ShowWhatsNew(private val viewModel: SettingsViewModel) : () -> Unit {
    override operator fun invoke() {
        viewModel.onShowWhatsNew()
    }
}
