/*
 * Supplies the Android implementations behind the shared Platform interface as a single object.
 * The intent handler, logger and analytics are built on first access and stored in shared
 * package-level variables, so later reads, including any that use those variables directly, reuse
 * the same instance. Each of these reads AndroidTMCApp.instance when first built. The clipboard,
 * by contrast, is a new AndroidClipboard on every read.
 */
package com.VelneTra.tapemeasurecalculator.platform

import android.os.Build

import com.VelneTra.tapemeasurecalculator.AndroidTMCApp
import com.VelneTra.tapemeasurecalculator.analytics.TmcAnalytics
import com.VelneTra.tapemeasurecalculator.data.ExpressionRepository
import com.VelneTra.tapemeasurecalculator.platform.analytics as sharedAnalytics
import com.VelneTra.tapemeasurecalculator.platform.intentHandler as sharedIntentHandler
import com.VelneTra.tapemeasurecalculator.platform.logger as sharedLogger
import com.velvadex.logger.FileLogger
import com.velvadex.logger.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics

object AndroidPlatform : Platform {
    override val name: String = "Android ${Build.VERSION.SDK_INT}"

    override val version: String = "7.2.0"

    override val debugMode: Boolean = false

    /**
     * Read on each access, so it names whichever thread is asking.
     */
    override val threadName: String get() = Thread.currentThread().name

    // Cached in the shared platform-level holders
    override val intentHandler: IntentHandler
        get() {
            if (sharedIntentHandler == null) {
                sharedIntentHandler = AndroidIntentHandler(AndroidTMCApp.instance)
            }
            return sharedIntentHandler!!
        }

    override val logger: Logger
        get() {
            if (sharedLogger == null) {
                // In debug mode Crashlytics is left out; otherwise log calls also go to
                // Crashlytics, and both chains end with a file logger under the app's files
                // directory.
                sharedLogger = if (debugMode) {
                    AndroidLogger().plus(FileLogger(AndroidTMCApp.instance.filesDir.path))
                } else {
                    AndroidLogger()
                        .plus(CrashlyticsLogger(FirebaseCrashlytics.getInstance()))
                        .plus(FileLogger(AndroidTMCApp.instance.filesDir.path))
                }
            }
            return sharedLogger!!
        }

    override val clipboard: TMCClipboard
        get() = AndroidClipboard()

    override val privateFilesPath: String get() =  AndroidTMCApp.instance.filesDir.absolutePath

    override fun getDatabaseToFileMigration(expressionRepository: ExpressionRepository): DatabaseToFileMigration {
        return RoomDatabaseToFileMigration(
            expressionRepository, AndroidTMCApp.instance.database
        )
    }

    override val analytics: TmcAnalytics
        get() {
            if (sharedAnalytics == null) {
                // A null FirebaseAnalytics in debug mode means AndroidAnalytics sends nothing.
                sharedAnalytics = AndroidAnalytics(if (debugMode) null else AndroidTMCApp.instance.firebaseAnalytics)
            }
            return sharedAnalytics!!
        }
}
