package com.VelneTra.tapemeasurecalculator.calculator.widgets

import android.os.Handler
import android.os.Looper

/**
 * Starts its own blinking thread on construction; each tick flips the state and posts it to the
 * main thread, every interval ms.
 */
internal class CursorFlashManager(private val interval: Long, private val blinkerCallback: CursorFlashCallback): Runnable {
    private var isBlinking = true
    private var isOn = false
    private val mainThreadHandler = Handler(Looper.getMainLooper())

    init {
        Thread(this, "CursorBlinkerThread").start()
    }

    override fun run() {
        // isBlinking is never set false here, so the thread loops for the life of the process.
        while (isBlinking) {
            isOn = !isOn
            mainThreadHandler.post { blinkerCallback.blink(isOn) }
            Thread.sleep(interval)
        }
    }
}
