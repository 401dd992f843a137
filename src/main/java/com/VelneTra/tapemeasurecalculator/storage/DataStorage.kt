package com.VelneTra.tapemeasurecalculator.storage

import kotlinx.coroutines.flow.Flow

/**
 * Stored data is read or written using the implementations of this interface.
 * @see StorageKey
 */
interface DataStorage {

    /**
     * Emits a fresh provider on every change of the stored data.
     */
    val dataProvider: Flow<DataProvider>
    suspend fun getLatest(): DataProvider
    /**
     * applies the changes made by [block] in a single edit of the datastore.
     *
     * @param block the action that will modify the data through the given editor
     */
    suspend fun edit(block: suspend DataEditor.() -> Unit)
    /**
     * Writes one value through its key, without a block, in a single edit.
     */
    suspend fun <K : Any, T : Any> editSingle(storageKey: StorageKey<K, T>, data: T)

}
