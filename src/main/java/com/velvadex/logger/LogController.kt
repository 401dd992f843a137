/*
 * A single global gate for logging. Each message goes to the one optional Logger only when the
 * configured threshold is at or below the message's level. reset restores no logger and an ERROR
 * threshold.
 */
package com.velvadex.logger

object LogController {

    private var logger: Logger? = null

    private var logLevel: LogLevel = LogLevel.ERROR

    fun setLogger(logger: Logger?) {
        this.logger = logger
    }

    fun setLogLevel(level: LogLevel) {
        logLevel = level
    }

    fun reset() {
        logger = null
        logLevel = LogLevel.ERROR
    }

    fun logDebug(
        message: String,
        tag: String? = null,
    ) {
        // Filtering follows enum order. With threshold INFO, DEBUG fails INFO <= DEBUG and is
        // dropped, while NONE lets no level through.
        if (logLevel <= LogLevel.DEBUG) {
            logger?.logDebug(message, tag)
        }
    }

    fun logInfo(
        message: String,
        tag: String? = null,
    ) {
        if (logLevel <= LogLevel.INFO) {
            logger?.logInfo(message, tag)
        }
    }

    fun logWarning(
        message: String,
        error: Throwable? = null,
        tag: String? = null,
    ) {
        if (logLevel <= LogLevel.WARNING) {
            logger?.logWarning(message, error, tag)
        }
    }

    fun logError(
        message: String,
        error: Throwable? = null,
        tag: String? = null,
    ) {
        if (logLevel <= LogLevel.ERROR) {
            logger?.logError(message, error, tag)
        }
    }
}
