/*
 * Forwards each log call first to the left logger and then, when it is present, to the right one,
 * so both receive the same message, error and tag in that order.
 */
package com.velvadex.logger

/**
 * Chains 2 loggers.
 */
internal class CombineLogger(
    val left: Logger,
    val right: Logger? = null
) : Logger {
    override fun logDebug(message: String, tag: String?) {
        left.logDebug(message, tag)
        // With right left as null, this wrapper behaves like the left logger alone.
        right?.logDebug(message, tag)
    }

    override fun logInfo(message: String, tag: String?) {
        left.logInfo(message, tag)
        right?.logInfo(message, tag)
    }

    override fun logWarning(message: String, error: Throwable?, tag: String?) {
        left.logWarning(message, error, tag)
        right?.logWarning(message, error, tag)
    }

    override fun logError(message: String, error: Throwable?, tag: String?) {
        left.logError(message, error, tag)
        right?.logError(message, error, tag)
    }
}
