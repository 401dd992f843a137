/*
 * Callback that asks the view model to start the intro tutorial.
 */
package com.VelneTra.tapemeasurecalculator.settings

internal class StartIntroTutorial(private val viewModel: SettingsViewModel) : () -> Unit {
    override operator fun invoke() {
        viewModel.startIntroTutorial()
    }
}
