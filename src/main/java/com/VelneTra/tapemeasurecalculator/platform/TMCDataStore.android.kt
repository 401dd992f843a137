/*
 * Supplies the Android parts of DataStore setup: a migration that copies every entry of the old
 * package-named SharedPreferences file through copyPreferences, and the absolute path of the
 * DataStore file in the files directory. Both are getters, so each read builds a new value from
 * AndroidTMCApp.instance.
 */
package com.VelneTra.tapemeasurecalculator.platform

import androidx.datastore.core.DataMigration
import androidx.datastore.migrations.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences

import com.VelneTra.tapemeasurecalculator.AndroidTMCApp
import com.VelneTra.tapemeasurecalculator.storage.copyPreferences

/**
 * Moves the values that older versions kept in the default SharedPreferences into DataStore.
 */
val migration: DataMigration<Preferences>
    get() = AndroidTMCApp.instance.let { context ->
        SharedPreferencesMigration<Preferences>(context, "${context.packageName}_preferences") { view, preferences ->
            copyPreferences(AndroidPreferencesViewReader(view), preferences)
        }
    }

val dataStorePath: String get() = AndroidTMCApp.instance.filesDir.resolve(DATA_STORE_FILE_NAME).absolutePath
