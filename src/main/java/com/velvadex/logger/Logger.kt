/*
 * The sink contract for debug, info, warning and error messages, each with an optional tag.
 * Warnings and errors also take an optional Throwable, and plus pairs two sinks into a
 * CombineLogger.
 */
package com.velvadex.logger

interface Logger {
    fun logDebug(
        message: String,
        tag: String?,
    )

    fun logInfo(
        message: String,
        tag: String?,
    )

    fun logWarning(
        message: String,
        error: Throwable?,
        tag: String?,
    )

    fun logError(
        message: String,
        error: Throwable?,
        tag: String?,
    )

    operator fun plus(other: Logger): Logger = CombineLogger(this, other)
}
