/*
 * Declares a suspending step that acts on a given DataStorage.
 */
package com.VelneTra.tapemeasurecalculator.storage

interface DataStoreMigration{
    suspend fun run(storage: DataStorage)
}
