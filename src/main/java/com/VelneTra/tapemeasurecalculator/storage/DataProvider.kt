package com.VelneTra.tapemeasurecalculator.storage

import androidx.datastore.preferences.core.Preferences

interface DataProvider {
    /**
     * gets the data stored under [storageKey]
     *
     * @param P the parent type of the key
     * @param T this type is determined by the defined key
     */
    fun <P : Any, T : Any> getStrict(storageKey: StorageKey<P, T>): T
    /**
     * Returns defaultValue when nothing is stored under key.
     */
    fun <T : Any> getRaw(key: Preferences.Key<T>, defaultValue: T): T
}
