/*
 * Checks the app's persistence and migrations against real objects from the global Koin context
 * under Robolectric. The checks cover a DataStore round trip, the capped expression history file,
 * moving Room rows into that file, copying old SharedPreferences values into DataStore, and
 * versioned migrations. Koin is stopped after each test. Because koin and app are getters, every
 * test reads whichever context and app instance are current.
 */
package com.VelneTra.tapemeasurecalculator.storage

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.VelneTra.tapemeasurecalculator.AndroidTMCApp
import com.VelneTra.tapemeasurecalculator.data.ExpressionRepository
import com.VelneTra.tapemeasurecalculator.platform.DatabaseToFileMigration
import com.VelneTra.tapemeasurecalculator.platform.Platform
import com.VelneTra.tapemeasurecalculator.platform.dataStorePath
import com.velvadex.parser.AnswerFormat
import com.velvadex.parser.FractionPrecision
import com.velvadex.parser.ValueType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okio.Path.Companion.toPath
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private val koin get() = GlobalContext.get()
    private val app get() = AndroidTMCApp.instance

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Uses the same name as the default SharedPreferences file that
     * PreferenceManager.getDefaultSharedPreferences opens.
     */
    private fun oldPreferences() = app.getSharedPreferences("${app.packageName}_preferences", Context.MODE_PRIVATE)

    @Test
    fun settingWrittenThroughDataStorageIsReadBackByANewStore() = runBlocking {
        koin.get<DataStorage>().editSingle(answerFormatStorageKey, AnswerFormat.Decimal)
        // The file is copied because DataStore allows only one active instance per file in a
        // process, so the copy gets its own store.
        val copy = File(dataStorePath).copyTo(File(app.filesDir, "copy.preferences_pb"))
        val reopened = BasicDataStorage(PreferenceDataStoreFactory.createWithPath(produceFile = { copy.absolutePath.toPath() }))
        assertEquals(AnswerFormat.Decimal, reopened.getLatest().getStrict(answerFormatStorageKey))
    }

    @Test
    fun expressionRepositoryKeepsTheNewestHundredInOrder() {
        val repository = koin.get<ExpressionRepository>()
        (1..105).forEach { repository.saveExpression("$it\"") }
        val reloaded = ExpressionRepository(koin.get<Platform>().privateFilesPath).apply { loadExpression() }
        assertEquals((6..105).map { "$it\"" }, reloaded.getExpressions())
    }

    @Test
    fun roomRowsMoveIntoTheExpressionsFile() = runBlocking(Dispatchers.IO) {
        val database = app.database.openHelper.writableDatabase
        database.execSQL("INSERT INTO EquationEntity (id) VALUES (?)", arrayOf("a"))
        val node = "INSERT INTO NodeEntity (equationId, value, power, precision, operatorType, type, sortOrder) VALUES (?, ?, ?, ?, ?, ?, ?)"
        // Node rows are inserted out of order (sortOrder 2, 0, 1, 3), and the expected text
        // follows sortOrder, not insertion order.
        database.execSQL(node, arrayOf<Any>("a", 2.0, -1, -1, -1, 8, 2))
        database.execSQL(node, arrayOf<Any>("a", 5.0, -1, -1, -1, 1, 0))
        database.execSQL(node, arrayOf<Any>("a", -1.0, -1, -1, 0, 7, 1))
        database.execSQL(node, arrayOf<Any>("a", 0.25, -1, 16, -1, 3, 3))

        koin.get<DatabaseToFileMigration>().migrate()

        val repository = ExpressionRepository(koin.get<Platform>().privateFilesPath).apply { loadExpression() }
        assertEquals(listOf("5' + 2 1/4"), repository.getExpressions())
        // After migration, the equations table is empty.
        assertEquals(0, app.database.equationDao().getEquations().size)
    }

    @Test
    fun oldSharedPreferencesArriveInDataStore() = runBlocking {
        // commit writes synchronously, so the values are on disk before DataStorage is first read.
        oldPreferences().edit().putBoolean("ScreenLockEnabled", true).putInt("EquationSolvedCount", 7).commit()
        val data = koin.get<DataStorage>().getLatest()
        assertTrue(data.getStrict(screenLockEnabledStorageKey))
        assertEquals(7, data.getStrict(expressionSolvedCountStorageKey))
    }

    @Test
    fun versionMigrationTurnsOldValueTypeIntoStoredValueTypeOnce() = runBlocking {
        oldPreferences().edit().putInt("DefaultPrecision", 32).putInt("DefaultValueType", 1).commit()
        val storage = koin.get<DataStorage>()
        val migrations = koin.get<DataStorageMigrations>()

        // Migration 1 fills both the default and the current value type from the old keys.
        migrations.runMigrations(1)
        val feet = ValueType.Feet(FractionPrecision.ThirtySecond)
        assertEquals(feet, storage.getLatest().getStrict(defaultValueTypeStorageKey))
        assertEquals(feet, storage.getLatest().getStrict(currentValueTypeStorageKey))

        storage.editSingle(currentValueTypeStorageKey, ValueType.Inch(FractionPrecision.Sixteenth))
        // A second run must leave the user's later choice alone, and the stored version reads 1.
        migrations.runMigrations(1)
        assertEquals(ValueType.Inch(FractionPrecision.Sixteenth), storage.getLatest().getStrict(currentValueTypeStorageKey))
        assertEquals(1, storage.getLatest().getStrict(dataStoreVersionKey))
    }
}
