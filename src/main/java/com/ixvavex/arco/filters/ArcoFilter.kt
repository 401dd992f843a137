/*
 * Forms a chain of filters where each one may hand actions to a next filter. Only the tail holds
 * the watcher that emits results.
 */
package com.ixvavex.arco.filters

import com.ixvavex.arco.ArcoAction
import java.util.concurrent.TimeUnit

abstract class ArcoFilter<A : ArcoAction, R : A> {

    protected var filter: ArcoFilter<R, *>? = null
    protected var watcher: ((R) -> Unit)? = null

    fun watch(watcher: (R) -> Unit) {
        this.watcher = watcher
    }

    abstract fun filter(action: A): A?

    fun <T : R> attach(filter: ArcoFilter<R, T>): ArcoFilter<R, T> {
        this.filter = filter
        filter.watcher = watcher
        // The watcher moves to the new tail, so results leave only from the chain's end.
        watcher = null
        return filter
    }

    fun debounce(delay: Long, timeUnit: TimeUnit): ArcoFilter<R, R> {
        return attach(object : DebounceFilter<R, R>(delay, timeUnit) {})
    }
}
