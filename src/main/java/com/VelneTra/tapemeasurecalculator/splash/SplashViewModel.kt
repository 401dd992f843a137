/*
 * Runs app startup behind the splash screen, then picks the first screen. Logging is set up on the
 * calling thread. On the IO dispatcher the code runs storage migrations, loads saved expressions
 * and reads one snapshot of stored settings. A user who has seen the tutorial goes to the
 * calculator, sometimes with a What's New or new-UI notice left in the global cache. Otherwise the
 * tutorial flags are written and the first tutorial page opens. Every navigation call is sent back
 * to the main dispatcher.
 */
package com.VelneTra.tapemeasurecalculator.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.VelneTra.tapemeasurecalculator.analytics.AnalyticsItem
import com.VelneTra.tapemeasurecalculator.analytics.TmcAnalytics
import com.VelneTra.tapemeasurecalculator.cache.GlobalCache
import com.VelneTra.tapemeasurecalculator.cache.InfoAction
import com.VelneTra.tapemeasurecalculator.cache.infoActionCacheKey
import com.VelneTra.tapemeasurecalculator.data.ExpressionRepository
import com.VelneTra.tapemeasurecalculator.di.DispatchProvider
import com.VelneTra.tapemeasurecalculator.navigation.TmcDestination
import com.VelneTra.tapemeasurecalculator.navigation.TmcNavigator
import com.VelneTra.tapemeasurecalculator.platform.DatabaseToFileMigration
import com.VelneTra.tapemeasurecalculator.platform.Platform
import com.VelneTra.tapemeasurecalculator.platform.ResourceManager
import com.VelneTra.tapemeasurecalculator.storage.DataProvider
import com.VelneTra.tapemeasurecalculator.storage.DataStorage
import com.VelneTra.tapemeasurecalculator.storage.DataStorageMigrations
import com.VelneTra.tapemeasurecalculator.storage.UseNewUI
import com.VelneTra.tapemeasurecalculator.storage.currentValueTypeStorageKey
import com.VelneTra.tapemeasurecalculator.storage.defaultValueTypeStorageKey
import com.VelneTra.tapemeasurecalculator.storage.hasSeenTutorialStorageKey
import com.VelneTra.tapemeasurecalculator.storage.useNewUIStorageKey
import com.VelneTra.tapemeasurecalculator.storage.whatsNewVersionStorageKey
import com.VelneTra.tapemeasurecalculator.whats_new.WhatsNewModel
import com.velvadex.logger.LogController
import com.velvadex.logger.LogLevel

import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

internal class SplashViewModel(
    private val databaseToFileMigration: DatabaseToFileMigration?,
    private val dataStorageMigrations: DataStorageMigrations,
    private val expressionRepository: ExpressionRepository,
    private val dispatchProvider: DispatchProvider,
    private val resourceManager: ResourceManager,
    private val tmcAnalytics: TmcAnalytics,
    private val dataStorage: DataStorage,
    internal val navigator: TmcNavigator,
    private val applicationCache: GlobalCache,
    private val platform: Platform,
) : ViewModel() {

    /**
     * The logger and log level are set before the coroutine starts, so anything logged during the
     * background work uses the platform logger.
     */
    fun loadApp() {
        LogController.setLogger(platform.logger)
        LogController.setLogLevel(
            if (platform.debugMode) LogLevel.DEBUG else LogLevel.INFO)
        viewModelScope.launch(dispatchProvider.ioDispatcher) {
            // Migrations and expression loading finish before getLatest, so the snapshot read next
            // already reflects migrated data.
            dataStorageMigrations.runMigrations(1)
            loadExpressions()
            val data = dataStorage.getLatest()
            // On every launch the current value type is reset to the stored default.
            dataStorage.editSingle(
                storageKey = currentValueTypeStorageKey,
                data = data.getStrict(defaultValueTypeStorageKey)
            )
            val hasSeenTutorial: Boolean = data.getStrict(hasSeenTutorialStorageKey)
            val oldUseNewUI: UseNewUI = data.getStrict(useNewUIStorageKey)
            val whatsNewModel = getWhatsNewModel(data)
            if (hasSeenTutorial) {
                // What's New takes priority over the new-UI snackbar, so at most one info action
                // is cached per launch.
                if (whatsNewModel != null) {
                    applicationCache.set(
                        key = infoActionCacheKey,
                        value = InfoAction.ShowWhatsNew(whatsNewModel)
                    )
                    launch(dispatchProvider.mainDispatcher) {
                        navigator.navigateAsRoot(TmcDestination.Calculator)
                    }
                } else if (oldUseNewUI.value == null) {
                    applicationCache.set(
                        key = infoActionCacheKey,
                        value = InfoAction.ShowNewUISnackBar
                    )
                    launch(dispatchProvider.mainDispatcher) {
                        navigator.navigateAsRoot(TmcDestination.Calculator)
                    }
                } else {
                    launch(dispatchProvider.mainDispatcher) {
                        navigator.navigateAsRoot(TmcDestination.Calculator)
                    }
                }
            } else {
                // Both flags are written before navigating, so the next launch takes the
                // seen-tutorial path. Setting UseNewUI(true) here means fresh installs never reach
                // the snackbar branch.
                dataStorage.edit {
                    setStrict(hasSeenTutorialStorageKey, true)
                    setStrict(useNewUIStorageKey, UseNewUI(true))
                }
                launch(dispatchProvider.mainDispatcher) {
                    // The tutorial always starts at page 0.
                    navigator.navigateAsRoot(TmcDestination.TutorialScreen(0))
                }
            }
        }
    }

    private suspend fun loadExpressions() {
        // This migration runs only when one was provided. It runs before loadExpression so the
        // repository reads migrated data.
        databaseToFileMigration?.migrate()
        expressionRepository.loadExpression()
    }

    /**
     * Returns the What's New entries to show, or null. When a newer version is found it also saves
     * that version to storage and logs an analytics event.
     */
    private suspend fun getWhatsNewModel(preferences: DataProvider): WhatsNewModel? {
        val whatsNewCurrentVersion: String =
            preferences.getStrict(whatsNewVersionStorageKey)
        val currentAppVersion = platform.version
        // Versions are compared part by part as numbers, so "1.10" comes after "1.9". An empty
        // stored version means no What's New version has been recorded, which also leads to
        // showing it.
        return if (whatsNewCurrentVersion.isEmpty() ||
            currentAppVersion.comparable() > whatsNewCurrentVersion.comparable()
        ) {
            // The new version is saved before the resource is read, so a load failure still marks
            // this version as seen and the notice is not retried.
            dataStorage.edit {
                setStrict(whatsNewVersionStorageKey, currentAppVersion)
            }
            val whatsNewJson = try {
                resourceManager.getWhatsNewJsonString()
            } catch (exception: Exception) {
                LogController.logError("Error while loading What's New", exception)
                // Leaves the whole function with null, so no What's New is shown.
                return null
            }
            val whatsNewModel = Json.decodeFromString(
                string = whatsNewJson,
                deserializer = WhatsNewModel.serializer()
            )
            // The old stored version may be empty here on a first recorded run.
            tmcAnalytics.log(
                AnalyticsItem.ShowWhatsNew(
                    whatsNewCurrentVersion,
                    currentAppVersion
                )
            )
            // Entries for versions newer than the running app are dropped. For example, with app
            // 2.3 and entries 2.1, 2.3 and 2.4, only 2.1 and 2.3 remain.
            val compatibleVersions = whatsNewModel.versions
                .filter { it.version.comparable() <= currentAppVersion.comparable() }
            // If no entries are left after filtering, the result is null even though the new
            // version was already saved.
            if (compatibleVersions.isNotEmpty()) WhatsNewModel(compatibleVersions) else null
        } else {
            null
        }
    }

    // Each part padded to the same width, so plain string order is numeric order.
    private fun String.comparable() = split('.').joinToString(".") { it.padStart(9, '0') }
}
