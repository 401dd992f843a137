package com.VelneTra.tapemeasurecalculator.settings

/**This action opens the developer menu*/
internal class OpenDeveloperMenu(private val viewModel: SettingsViewModel) : () -> Unit {
    /**
     * Only opens the menu; enabling it is done by EnableDeveloperMenuAction.
     */
    override operator fun invoke() {
        viewModel.onOpenDeveloperMenu()
    }
}
