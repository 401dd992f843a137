/*
 * Declares the write operations available inside an edit: typed values set or removed through a
 * StorageKey, or raw values written or removed by key.
 */
package com.VelneTra.tapemeasurecalculator.storage

import androidx.datastore.preferences.core.Preferences

interface DataEditor {
    suspend fun <K : Any, T : Any> setStrict(storageKey: StorageKey<K, T>, data: T)
    suspend fun <K : Any, T : Any> remove(storageKey: StorageKey<K, T>)
    suspend fun <K : Any, T : Any> setRaw(storageKey: StorageKey<K, T>, rawData: K)
    suspend fun <T : Any> removeRaw(key: Preferences.Key<T>)
}
