package com.velvadex.logger

import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A thread-safe, asynchronous file logger for JVM environments that batches log writes for improved performance.
 *
 * This logger buffers log entries in memory and flushes them to a file after a configurable delay or when the buffer reaches a size limit.
 * It coordinates access to the file using a mutex to ensure thread safety and trims the oldest lines when the file grows beyond a specified size.
 * Log messages are timestamped and formatted consistently across all severity levels (DEBUG, INFO, WARNING, ERROR).
 *
 * @param directory The path to the directory where log files will be created.
 * @param maxFileSize The maximum size for the log file before it is trimmed. Defaults to 2MB.
 * @param bufferLimit The number of log entries to accumulate before flushing to file. Defaults to 50.
 * @param flushDelayMs The delay in milliseconds before automatically flushing buffered logs. Defaults to 300ms.
 * @param scope A [CoroutineScope] used to launch asynchronous log processing. Defaults to [Dispatchers.IO].
 * @param initializeMessage An optional message logged on initialization. If null, no initialization message is logged.
 *
 * @see Logger
 */
class FileLogger(
    directory: String,
    private val maxFileSize: Long = 2L * 1024 * 1024,
    private val bufferLimit: Int = 50,
    private val flushDelayMs: Long = 300L,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
    initializeMessage: String? = TITLE
) : Logger {

    companion object {
        private const val TITLE =
            "==============================  Started new session ============================== "
    }

    private val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")
    private val file: File

    private val buffer = StringBuilder()
    private var bufferCount = 0

    private val mutex = Mutex()
    private var flushJob: Job? = null

    /**
     * The directory is created at once, but logs.txt itself only appears on the first flush.
     */
    init {
        val dir = File(directory)
        if (!dir.exists()) dir.mkdirs()
        file = File(directory, "logs.txt")

        if (initializeMessage != null) {
            // The session banner goes through the same buffered path, so it reaches the file only
            // after the first flush.
            logInfo(initializeMessage, "FileLogger")
        }
    }

    override fun logDebug(message: String, tag: String?) = writeLog("DEBUG", message, tag)
    override fun logInfo(message: String, tag: String?) = writeLog("INFO", message, tag)
    override fun logWarning(message: String, error: Throwable?, tag: String?) =
        writeLog("WARNING", message, tag, error)

    override fun logError(message: String, error: Throwable?, tag: String?) =
        writeLog("ERROR", message, tag, error)

    private fun writeLog(level: String, message: String, tag: String?, error: Throwable? = null) {
        scope.launch {
            mutex.withLock {
                val time = LocalDateTime.now().format(formatter)
                val tagPrefix = tag?.let { "$it: " } ?: ""
                buffer.append("$time [$level] $tagPrefix$message\n")

                error?.let {
                    buffer.append(it.stackTraceToString())
                    buffer.append("\n")
                }

                // A full buffer is written at once. Otherwise every entry restarts the timer, so a
                // steady trickle is written flushDelayMs after the last entry.
                bufferCount++
                if (bufferCount >= bufferLimit) flushBuffer()
                else resetFlushTimer()
            }
        }
    }

    private fun resetFlushTimer() {
        flushJob?.cancel()
        flushJob = scope.launch {
            delay(flushDelayMs)
            mutex.withLock { flushBuffer() }
        }
    }

    /**
     * Callers must hold mutex. An empty buffer makes this a no-op, so flush() with nothing pending
     * writes nothing.
     */
    private fun flushBuffer() {
        if (bufferCount == 0) return

        val dataToWrite = buffer.toString()
        buffer.clear()
        bufferCount = 0
        flushJob?.cancel()
        flushJob = null

        // Trimming happens before appending, so the incoming batch is never cut.
        trimIfNeeded(dataToWrite.length)
        file.appendText(dataToWrite)
    }

    @Suppress("unused")
    fun flush() {
        scope.launch {
            mutex.withLock { flushBuffer() }
        }
    }

    private fun trimIfNeeded(incomingSize: Int) {
        if (!file.exists()) return
        val currentSize = file.length()
        if (currentSize + incomingSize > maxFileSize) {
            val content = file.readText()
            // Keeps roughly the newest half. With the 2 MB default, the cut is content.length
            // minus 1,048,576 and then moves past the next newline, so no partial line survives.
            // If there is no newline after it, the file is emptied. If the content is already
            // under half, nothing is trimmed.
            val cutIndex = content.length - (maxFileSize / 2).toInt()
            if (cutIndex > 0) {
                val startIndex = content.indexOf('\n', cutIndex)
                val newContent = if (startIndex != -1) content.substring(startIndex + 1) else ""
                file.writeText(newContent)
            }
        }
    }
}
