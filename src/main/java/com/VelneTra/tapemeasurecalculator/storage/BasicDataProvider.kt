/*
 * Reads typed values from the Preferences snapshot passed in at construction. getRaw returns the
 * stored value or the caller's default. getStrict maps the stored value back to its data type.
 */
package com.VelneTra.tapemeasurecalculator.storage

import androidx.datastore.preferences.core.Preferences

class BasicDataProvider(
    private val preferences : Preferences
): DataProvider {

    override fun <T : Any> getRaw(key: Preferences.Key<T>, defaultValue: T): T {
        return preferences[key] ?: defaultValue
    }

    override fun <P : Any, T : Any> getStrict(storageKey: StorageKey<P, T>): T {
        // A missing entry falls back to defaultStorageValue, which still goes through
        // storageToDataMapper below. So the default is given in stored form, not as data.
        val storageValue = preferences[storageKey.key] ?: storageKey.defaultStorageValue
        return when (storageKey.storageType){
            Int::class -> storageKey.storageToDataMapper.invoke(storageValue)
            String::class -> storageKey.storageToDataMapper.invoke(storageValue)
            Boolean::class -> storageKey.storageToDataMapper.invoke(storageValue)
            else -> {
                // The message names dataType, although the check is made on storageType.
                throw IllegalArgumentException("Unsupported key: ${storageKey.dataType.simpleName}")
            }
        }
    }

}
