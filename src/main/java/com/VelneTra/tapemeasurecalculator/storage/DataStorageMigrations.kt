package com.VelneTra.tapemeasurecalculator.storage

interface DataStorageMigrations {
    /**
     * Migrations run from the stored version up to, not including, newVersion.
     */
    suspend fun runMigrations(newVersion: Int)
}
