/*
 * Adapts a DataStore SharedPreferencesView to the shared PreferencesReader interface, so code
 * written against PreferencesReader can read values exposed during a SharedPreferences migration.
 * Every method forwards directly to the view with the same key and default.
 */
package com.VelneTra.tapemeasurecalculator.platform

import androidx.datastore.migrations.SharedPreferencesView

import com.VelneTra.tapemeasurecalculator.storage.PreferencesReader

class AndroidPreferencesViewReader(
    private val preferencesView: SharedPreferencesView
) : PreferencesReader {
    /**
     * Declared operator, so callers can write key in reader.
     */
    override operator fun contains(key: String): Boolean {
        return preferencesView.contains(key)
    }

    override fun getBoolean(
        key: String,
        defValue: Boolean
    ): Boolean {
        return preferencesView.getBoolean(key, defValue)
    }

    override fun getFloat(
        key: String,
        defValue: Float
    ): Float {
        return preferencesView.getFloat(key, defValue)
    }

    override fun getInt(
        key: String,
        defValue: Int
    ): Int {
        return preferencesView.getInt(key, defValue)
    }

    override fun getLong(
        key: String,
        defValue: Long
    ): Long {
        return preferencesView.getLong(key, defValue)
    }

    override fun getString(
        key: String,
        defValue: String
    ): String? {
        // The result is nullable to match the view's signature, even though a default is passed.
        return preferencesView.getString(key, defValue)
    }

    override fun getStringSet(
        key: String,
        defValues: Set<String>
    ): Set<String>? {
        return preferencesView.getStringSet(key, defValues)
    }

    override fun getAll(): Map<String, *> {
        return preferencesView.getAll()
    }
}
