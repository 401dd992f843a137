/*
 * Sends Logger calls to Android Logcat at the matching priority, using TMC as the tag whenever the
 * caller passes none.
 */
package com.VelneTra.tapemeasurecalculator.platform

import android.util.Log

import com.velvadex.logger.Logger

class AndroidLogger: Logger {
    override fun logDebug(message: String, tag: String?) {
        Log.d(tag ?: "TMC", message)
    }

    override fun logInfo(message: String, tag: String?) {
        Log.i(tag ?: "TMC", message)
    }

    override fun logWarning(
        message: String,
        error: Throwable?,
        tag: String?
    ) {
        // Warnings and errors pass the Throwable along, so Logcat prints its stack trace after the
        // message.
        Log.w(tag ?: "TMC", message, error)
    }

    override fun logError(
        message: String,
        error: Throwable?,
        tag: String?
    ) {
        Log.e(tag ?: "TMC", message, error)
    }
}
