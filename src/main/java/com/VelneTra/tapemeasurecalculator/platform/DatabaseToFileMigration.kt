package com.VelneTra.tapemeasurecalculator.platform

/**
 * Moves expressions saved by older versions into the expressions file.
 */
interface DatabaseToFileMigration {
    /**
     * This suspends, so callers must run it from a coroutine.
     */
    suspend fun migrate()
}
