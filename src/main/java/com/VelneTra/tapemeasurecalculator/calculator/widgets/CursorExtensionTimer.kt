/*
 * Counts a timeout on its own background thread and then posts onComplete to the main thread.
 * start() launches the thread only if none is running, and run() adds up elapsed time in steps of
 * about 100 ms while not paused. pause() stops the counting but keeps the loop alive, and resume()
 * sets the count back to zero, so the full timeout starts again from the resume.
 */
package com.VelneTra.tapemeasurecalculator.calculator.widgets

import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicBoolean

internal class CursorExtensionTimer(private val timeout: Long, private val onComplete: () -> Unit): Runnable {
    private val mainThreadHandler = Handler(Looper.getMainLooper())
    private var isPaused: AtomicBoolean = AtomicBoolean(false)
    @Volatile private var runningTime: Long = 0
    @Volatile private var startTime: Long = 0
    @Volatile private var thread: Thread? = null

    override fun run() {
        startTime = System.currentTimeMillis()
        while (runningTime < timeout || isPaused.get()) {
            // While paused, startTime is not advanced, which is why resume() must reset it to
            // avoid counting the paused span.
            if (!isPaused.get()) synchronized(this) {
                runningTime += System.currentTimeMillis() - startTime
                startTime = System.currentTimeMillis()
            }

            Thread.sleep(100)
        }

        // Clearing thread lets a later start() launch a new countdown.
        thread = null
        runningTime = 0

        mainThreadHandler.post(onComplete)
    }

    fun start() {
        if (this.thread == null) {
            val thread = Thread(this, "CursorExtensionThread")
            thread.start()
            this.thread = thread
        }
    }

    fun pause() {
        isPaused.getAndSet(true)
    }

    @Synchronized fun resume() {
        runningTime = 0
        startTime = System.currentTimeMillis()
        isPaused.getAndSet(false)
    }
}
