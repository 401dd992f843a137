package com.VelneTra.tapemeasurecalculator.calculator.widgets

import android.os.Handler
import android.os.Looper

/**
 * start() runs a blinking thread until stop(); each tick flips the state and posts it to the
 * main thread, every interval ms.
 */
internal class CursorFlashManager(private val interval: Long, private val blinkerCallback: CursorFlashCallback): Runnable {
    @Volatile private var thread: Thread? = null
    private var isOn = false
    private val mainThreadHandler = Handler(Looper.getMainLooper())

    fun start() {
        if (thread == null) Thread(this, "CursorBlinkerThread").also { thread = it }.start()
    }

    fun stop() {
        thread = null
    }

    override fun run() {
        // Loops until stop() clears thread or a later start() replaces it.
        while (thread === Thread.currentThread()) {
            isOn = !isOn
            mainThreadHandler.post { blinkerCallback.blink(isOn) }
            Thread.sleep(interval)
        }
    }
}
