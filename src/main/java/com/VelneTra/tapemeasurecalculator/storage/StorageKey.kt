/*
 * Pairs a DataStore preferences key with its stored type, data type, default value and conversions
 * between stored and data values.
 */
package com.VelneTra.tapemeasurecalculator.storage

import androidx.datastore.preferences.core.Preferences
import kotlin.reflect.KClass

class StorageKey<K : Any,T : Any>(val key: Preferences.Key<K>,
                                  val storageType: KClass<K> ,
                                  val dataType: KClass<T> ,
                                  val defaultStorageValue: K,
                                  val dataToStorageMapper: (T)->K = { it as K },
                                  val storageToDataMapper:(K)->T={ it as T }) {

    val name: String
        get() = key.name

    // Equality depends only on the wrapped Preferences key, ignoring types, default and mappers.
    override fun equals(other: Any?): Boolean {
        return (other is StorageKey<*,*>) && other.key == key
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }
}
