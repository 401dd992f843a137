/*
 * Stores the flag that shows the developer menu, then reloads the settings state so the screen
 * sees it.
 */
package com.VelneTra.tapemeasurecalculator.settings

import com.VelneTra.tapemeasurecalculator.storage.showDeveloperMenuStorageKey

import kotlinx.coroutines.CoroutineScope

/**This action enables the developer Menu to be displayed*/
internal class EnableDeveloperMenuAction(private val viewModel: SettingsViewModel) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.dataStorage.editSingle(showDeveloperMenuStorageKey, true)
        // The reload runs after the edit, so the new state includes the stored flag.
        viewModel.loadState()
    }
}
