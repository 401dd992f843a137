package com.VelneTra.tapemeasurecalculator.settings

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Calls trigger once increment has been called goal times, each call no more than debounce
 * milliseconds after the previous one.
 */
class DebouncedCounter(
    private val goal: Int,
    private val debounce: Long,
    private val trigger: () -> Unit
) {
    private var currentCount = 0
    private var resetJob: Job? = null
    private var delay = debounce
    private var waitEnd = 0L

    // Taps come from the caller's thread and the job runs on another, so both hold this lock
    // while they touch the fields.
    @Synchronized
    fun increment() {
        // A live job means a wait is already running, so this tap only renews the wait and counts.
        resetJob.let {
            if (it?.isActive == true) {
                // The run now ends debounce after this tap: what lies past the current wait.
                delay = (debounce - (waitEnd - System.currentTimeMillis())).coerceAtMost(debounce)
                incrementCounter()
                return
            }
        }
        // The first tap of a run starts the job that resets the count once the taps stop.
        resetJob = CoroutineScope(Dispatchers.Default).launch {
            incrementCounter()
            // Each increment while waiting renews the delay, so keep waiting until it runs out
            while (isActive && synchronized(this@DebouncedCounter) { delay } > 0) {
                // Zeroing before waiting lets a tap during the wait set a fresh delay, which keeps
                // the loop going.
                val waitTime = synchronized(this@DebouncedCounter) {
                    delay.also { delay = 0; waitEnd = System.currentTimeMillis() + it }
                }
                try {
                    delay(waitTime)
                } catch (_: CancellationException) {
                }
            }
            // A run cancelled at the goal was reset there, and a newer run may have begun since.
            synchronized(this@DebouncedCounter) {
                if (isActive) {
                    cancel()
                    // Reset so the next tap starts a new run from zero.
                    resetJob = null
                    delay = debounce
                    currentCount = 0
                }
            }
        }
    }

    @Synchronized
    private fun incrementCounter() {
        currentCount++
        if (currentCount == goal) {
            // Reaching the goal ends the run early, so the waiting job cannot later reset the
            // state.
            resetJob?.cancel()
            currentCount = 0
            delay = debounce
            resetJob = null
            trigger()
        }
    }
}
