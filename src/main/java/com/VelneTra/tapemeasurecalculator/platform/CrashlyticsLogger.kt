package com.VelneTra.tapemeasurecalculator.platform

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.velvadex.logger.Logger

/**
 * Sends log lines to Crashlytics as breadcrumbs and records the errors that come with warnings and
 * errors.
 */
class CrashlyticsLogger(private val crashlytics: FirebaseCrashlytics) : Logger {
    /**
     * Each line is prefixed with a level letter and the tag, which defaults to TMC: logDebug("x",
     * null) logs "D/TMC: x".
     */
    override fun logDebug(message: String, tag: String?) = crashlytics.log("D/${tag ?: "TMC"}: $message")

    override fun logInfo(message: String, tag: String?) = crashlytics.log("I/${tag ?: "TMC"}: $message")

    override fun logWarning(message: String, error: Throwable?, tag: String?) {
        crashlytics.log("W/${tag ?: "TMC"}: $message")
        // Only a non-null error is recorded as an exception; without one, a warning is just a
        // breadcrumb.
        error?.let(crashlytics::recordException)
    }

    override fun logError(message: String, error: Throwable?, tag: String?) {
        crashlytics.log("E/${tag ?: "TMC"}: $message")
        error?.let(crashlytics::recordException)
    }
}
