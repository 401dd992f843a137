/*
 * Writes into the MutablePreferences passed in at construction, addressed through StorageKey
 * objects. setRaw stores the given value as it is. setStrict first converts a data value to its
 * stored form with the key's dataToStorageMapper.
 */
package com.VelneTra.tapemeasurecalculator.storage

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class BasicDataEditor(
    private val mutablePreferences: MutablePreferences,
) : DataEditor {

    override suspend fun <K : Any, T : Any> setRaw(storageKey: StorageKey<K, T>, rawData: K) {
        // Only Int, String and Boolean storage types are written. Any other storageType throws
        // IllegalStateException, so a new stored type needs its own branch here and in setStrict.
        when (storageKey.storageType) {
            Int::class -> {
                mutablePreferences[storageKey.key] = rawData
            }
            String::class -> {
                mutablePreferences[storageKey.key] = rawData
            }
            Boolean::class -> {
                mutablePreferences[storageKey.key] = rawData
            }
            else -> throw IllegalStateException("")
        }
    }

    /**
     * For example, a key whose storageType is Int passes data through dataToStorageMapper and
     * stores the resulting Int under storageKey.key.
     */
    override suspend fun <K : Any, T : Any> setStrict(storageKey: StorageKey<K, T>, data: T) {
        when (storageKey.storageType) {
            Int::class -> {
                mutablePreferences[storageKey.key] =
                    storageKey.dataToStorageMapper.invoke(data)
            }
            String::class -> {
                mutablePreferences[storageKey.key] =
                    storageKey.dataToStorageMapper.invoke(data)
            }
            Boolean::class -> {
                mutablePreferences[storageKey.key] =
                    storageKey.dataToStorageMapper.invoke(data)
            }
            else -> throw IllegalStateException()
        }
    }


    override suspend fun <K : Any, T : Any> remove(storageKey: StorageKey<K, T>) {
        mutablePreferences.remove(storageKey.key)
    }

    /**
     * Takes a plain Preferences.Key, for entries that have no StorageKey.
     */
    override suspend fun <T : Any> removeRaw(key: Preferences.Key<T>) {
            mutablePreferences.remove(key)
    }

}
