/*
 * Defines the migration runner contract, the key holding the stored data version, and the
 * migration from version 0 to 1. That migration reads the old integer precision and value type
 * settings and stores them as a ValueType under both the default and current value type keys.
 */
package com.VelneTra.tapemeasurecalculator.storage

import androidx.datastore.preferences.core.intPreferencesKey
import com.velvadex.parser.FractionPrecision
import com.velvadex.parser.ValueType
import com.velvadex.parser.toFractionPrecision

interface DataStorageMigrations {
    suspend fun runMigrations(newVersion: Int)
}

/**
 * Defaults to 0 when nothing is stored, so a store with no version key runs migrations from index
 * 0.
 */
val dataStoreVersionKey = StorageKey(intPreferencesKey("DataStoreVersion"), Int::class, Int::class, 0)

// Replaces the old precision and value type integers with the stored value type
val zeroToOne = object : DataStoreMigration{
    override suspend fun run(storage: DataStorage) {
        val oldDefaultPrecisionKey = intPreferencesKey("DefaultPrecision")
        val data = storage.getLatest()
        val oldPrecision = try {
            data.getRaw(oldDefaultPrecisionKey,16).toFractionPrecision()
        }catch (e: Exception){
            FractionPrecision.Sixteenth
        }
        val oldDefaultValueTypeKey = intPreferencesKey("DefaultValueType")
        val oldValueType = data.getRaw(oldDefaultValueTypeKey,0)
        // Only a stored 0, or an unset value, becomes Inch; any other integer becomes Feet.
        val newDefaultValueType = if (oldValueType == 0) ValueType.Inch(oldPrecision) else ValueType.Feet(oldPrecision)
        storage.edit {
            removeRaw(oldDefaultPrecisionKey)
            remove(defaultValueTypeStorageKey)
            setStrict(defaultValueTypeStorageKey,newDefaultValueType)
            setStrict(currentValueTypeStorageKey,newDefaultValueType)
        }
    }
}
