package com.VelneTra.tapemeasurecalculator.storage

/**
 * runs the defined migrations sequentially, starting at the stored version. for description see [runMigrations]
 */
class BasicDataStorageMigrations(
    private val dataStorage: DataStorage,
    private val migrations: List<DataStoreMigration> = listOf(
        zeroToOne
    )
) : DataStorageMigrations {
    /**
     * will run migrations in sequence from the stored version up to the passed in newVersion,
     * then stores newVersion as the current version.
     *
     * =======================================
     * for short:
     * up to and not including the passed in newVersion will be run
     * no migration(s) past the passed in newVersion will be done
     */
    override suspend fun runMigrations(newVersion: Int) {
        // Index i runs the migration from version i to i+1; stored version 0 with newVersion 1
        // runs only migrations[0]. If the stored version is not below newVersion, nothing runs.
        for (i in dataStorage.getLatest().getStrict(dataStoreVersionKey) until newVersion) {
            migrations[i].run(dataStorage)
        }
        // The version is written after all migrations finish, so a migration that throws leaves
        // the old version stored.
        dataStorage.edit {
            setStrict(dataStoreVersionKey, newVersion)
        }
    }
}
