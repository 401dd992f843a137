package com.VelneTra.tapemeasurecalculator.settings

/**Callback that starts the fraction tutorial*/
internal class StartFractionTutorial(private val viewModel: SettingsViewModel) : () -> Unit {
    /**
     * Has no arguments, so it can be bound directly to a click.
     */
    override operator fun invoke() {
        viewModel.startFractionTutorial()
    }
}
