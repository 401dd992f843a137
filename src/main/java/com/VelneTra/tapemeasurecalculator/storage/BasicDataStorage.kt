/*
 * Adapts a Preferences DataStore to the DataStorage interface. Reads wrap each Preferences
 * snapshot in a BasicDataProvider, and writes wrap the store's mutable preferences in a
 * BasicDataEditor.
 */
package com.VelneTra.tapemeasurecalculator.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class BasicDataStorage(private val dataStore: DataStore<Preferences>): DataStorage {
    /**
     * Every emission of the store's data becomes a new provider, and each access to this getter
     * builds a fresh mapped flow.
     */
    override val dataProvider: Flow<DataProvider> get() {
        return dataStore.data.map { BasicDataProvider(it) }
    }

    override suspend fun getLatest(): DataProvider {
        // first() takes only the current snapshot, so the returned provider does not reflect later
        // edits.
        return BasicDataProvider(dataStore.data.first())
    }

    override suspend fun edit(block: suspend DataEditor.() -> Unit) {
        // All changes made by block run inside one DataStore edit, so they are written together.
        dataStore.edit { block(BasicDataEditor(it)) }
    }

    override suspend fun <K : Any, T : Any> editSingle(
        storageKey: StorageKey<K, T>,
        data: T
    ) {
        dataStore.edit { BasicDataEditor(it).setStrict(storageKey, data) }
    }

}
