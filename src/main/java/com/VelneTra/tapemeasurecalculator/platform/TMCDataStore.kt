/*
 * Builds the Preferences DataStore on the file from dataStorePath. migration is included only when
 * it is non-null, because listOfNotNull drops a null entry.
 */
package com.VelneTra.tapemeasurecalculator.platform

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import okio.Path.Companion.toPath

const val DATA_STORE_FILE_NAME = "dtp.preferences_pb"

fun createDataStore(): DataStore<Preferences> {
    return PreferenceDataStoreFactory.createWithPath(
        migrations = listOfNotNull(migration),
        produceFile = { dataStorePath.toPath() }
    )
}
