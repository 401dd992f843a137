/*
 * Defines a read-only view over an old key-value preference store and a function that turns its
 * full contents into DataStore preferences. copyPreferences starts from what DataStore already
 * holds and adds each old entry under a typed key, chosen from the runtime type of its value. It
 * then returns an immutable copy. Values of other types are skipped without error. An old entry
 * overwrites a DataStore value with the same name and type.
 */
package com.VelneTra.tapemeasurecalculator.storage

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

/**
 * Read access to the preferences of older versions, for the migration into DataStore.
 */
interface PreferencesReader {
    operator fun contains(key: String): Boolean
    fun getBoolean(key: String, defValue: Boolean): Boolean
    fun getFloat(key: String, defValue: Float): Float
    fun getInt(key: String, defValue: Int): Int
    fun getLong(key: String, defValue: Long): Long
    fun getString(key: String, defValue: String): String?
    fun getStringSet(key: String, defValues: Set<String>): Set<String>?
    fun getAll(): Map<String, *>
}

/**
 * Copies every old value under its own name and type, so the DataStore migrations find them as
 * the old version wrote them.
 */
fun copyPreferences(reader: PreferencesReader, preferences: Preferences): Preferences {
    // Works on a mutable copy so entries DataStore already has are kept and the argument is
    // untouched.
    val mutablePreferences = preferences.toMutablePreferences()
    // Example: an old map of "a" to true and "n" to 3 yields booleanPreferencesKey("a") = true and
    // intPreferencesKey("n") = 3.
    reader.getAll().forEach { (name, value) ->
        @Suppress("UNCHECKED_CAST")
        when (value) {
            is Boolean -> mutablePreferences[booleanPreferencesKey(name)] = value
            is Int -> mutablePreferences[intPreferencesKey(name)] = value
            is Long -> mutablePreferences[longPreferencesKey(name)] = value
            is Float -> mutablePreferences[floatPreferencesKey(name)] = value
            is String -> mutablePreferences[stringPreferencesKey(name)] = value
            is Set<*> -> mutablePreferences[stringSetPreferencesKey(name)] = value as Set<String>
        }
    }
    // Frozen back to immutable Preferences, which is what DataStore expects from a migration.
    return mutablePreferences.toPreferences()
}
