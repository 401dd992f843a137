package com.velvadex.logger

/**
 * A JVM-specific logging implementation that outputs to the console using `println`.
 * Format used: [defaultTag]: [message]
 *
 * @property defaultTag The default prefix used if no tag is provided.
 */
class JvmLogger(
    private val defaultTag: String = "TMC"
) : Logger {

    /**
     * Debug and info print identically.
     */
    override fun logDebug(message: String, tag: String?) {
        println("${tag ?: defaultTag}: $message")
    }

    override fun logInfo(message: String, tag: String?) {
        println("${tag ?: defaultTag}: $message")
    }

    override fun logWarning(message: String, error: Throwable?, tag: String?) {
        // ANSI escapes colour the line yellow and reset it at the end. The stack trace is printed
        // as a separate line with its own reset.
        println("\u001B[33m ${tag ?: defaultTag}: $message \u001B[0m") // yellow
        error?.let {
            println("\u001B[33m${it.stackTraceToString()}\u001B[0m")
        }
    }

    override fun logError(message: String, error: Throwable?, tag: String?) {
        println("\u001B[31m${tag ?: defaultTag}: $message\u001B[0m") // red
        error?.let {
            println("\u001B[31m${it.stackTraceToString()}\u001B[0m")
        }
    }
}
