package com.VelneTra.tapemeasurecalculator.storage

import androidx.datastore.preferences.core.Preferences

/**
 * Strict calls take the key's own type T; raw calls take the stored type K.
 */
interface DataEditor {
    suspend fun <K, T> setStrict(storageKey: StorageKey<K, T>, data: T)
    suspend fun <K, T> remove(storageKey: StorageKey<K, T>)
    suspend fun <K, T> setRaw(storageKey: StorageKey<K, T>, rawData: K)
    suspend fun <T> removeRaw(key: Preferences.Key<T>)
}
