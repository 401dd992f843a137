/*
 * State flows one way. load reads the store once on the IO dispatcher and builds a single
 * Developer category into mutableState. The settings UI reads it through state or
 * settingsCategories and writes back through updateCategories. Nothing is listed until load runs,
 * and calling load again rebuilds the list from stored values. Each toggle or text change launches
 * its own save, so edits are written independently.
 */
package com.VelneTra.tapemeasurecalculator.settings.developer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.VelneTra.tapemeasurecalculator.di.DispatchProvider
import com.VelneTra.tapemeasurecalculator.settings.SettingsCategory
import com.VelneTra.tapemeasurecalculator.settings.SettingsController
import com.VelneTra.tapemeasurecalculator.settings.buildSettings
import com.VelneTra.tapemeasurecalculator.storage.DataStorage
import com.VelneTra.tapemeasurecalculator.storage.StorageKey
import com.VelneTra.tapemeasurecalculator.storage.hasSeenRateAppDialogStorageKey
import com.VelneTra.tapemeasurecalculator.storage.hasSeenTutorialStorageKey
import com.VelneTra.tapemeasurecalculator.storage.showDeveloperMenuStorageKey
import com.VelneTra.tapemeasurecalculator.storage.whatsNewVersionStorageKey
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Backs the developer menu: lists the stored one-time flags so they can be changed by hand. Item
 * actions come through SettingsController, which updates the list and calls each item's callback;
 * the callbacks persist the new value on the IO dispatcher.
 */
class DeveloperMenuViewModel(
    private val dataStorage: DataStorage,
    private val dispatchProvider: DispatchProvider,
) : ViewModel(), SettingsController {

    /**
     * Holds DeveloperMenuState() defaults until load finishes; only this class writes to it.
     */
    private val mutableState = MutableStateFlow(DeveloperMenuState())
    val state: StateFlow<DeveloperMenuState>
        get() = mutableState

    /**
     * Reads the current items on every access, so SettingsController sees changes from
     * updateCategories or load at once.
     */
    override val settingsCategories: List<SettingsCategory>
        get() = state.value.items

    /**
     * update applies the copy atomically, retrying if another writer changed the state in between.
     */
    override fun updateCategories(categories: List<SettingsCategory>) {
        mutableState.update { it.copy(items = categories) }
    }

    /**
     * Builds the items from the latest stored values, replacing any list shown before.
     */
    fun load() {
        // Storage is read off the main thread. The job belongs to viewModelScope and is cancelled
        // when the ViewModel is cleared.
        viewModelScope.launch(dispatchProvider.ioDispatcher) {
            // A single read of the stored values; the items below are built from it and do not
            // follow later changes.
            val dataProvider = dataStorage.getLatest()
            val items = buildSettings {
                addCategory(title = "Developer") {
                    addToggle(
                        isToggled = dataProvider.getStrict(showDeveloperMenuStorageKey),
                        title = "Show Developer Menu",
                        description = "Turn off to hide the developer menu entry in the settings.",
                        onChanged = { save(showDeveloperMenuStorageKey, it) }
                    )
                    addToggle(
                        isToggled = dataProvider.getStrict(hasSeenTutorialStorageKey),
                        title = "Has Seen Tutorial",
                        description = "Turn off to start with the intro tutorial on the next start.",
                        onChanged = { save(hasSeenTutorialStorageKey, it) }
                    )
                    addToggle(
                        isToggled = dataProvider.getStrict(hasSeenRateAppDialogStorageKey),
                        title = "Has Seen Rate App Dialog",
                        description = "Turn off to let the rate app dialog show again.",
                        onChanged = { save(hasSeenRateAppDialogStorageKey, it) }
                    )
                    // The text item starts with the stored version string, and each change is
                    // saved as given.
                    addText(
                        startText = dataProvider.getStrict(whatsNewVersionStorageKey),
                        title = "What's New Version",
                        description = "The last version whose What's New was shown. Clear it to show What's New on the next start.",
                        onTextChanged = { save(whatsNewVersionStorageKey, it) }
                    )
                }
            }
            // Replaces rather than merges, so items from an earlier load are dropped.
            mutableState.update { it.copy(items = items) }
        }
    }

    /**
     * Each call launches its own coroutine, so rapid changes are written concurrently with no
     * ordering between them.
     */
    private fun <K : Any, T : Any> save(storageKey: StorageKey<K, T>, value: T) {
        viewModelScope.launch(dispatchProvider.ioDispatcher) {
            dataStorage.editSingle(storageKey, value)
        }
    }
}
