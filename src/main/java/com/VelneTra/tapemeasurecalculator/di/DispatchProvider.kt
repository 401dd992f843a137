/*
 * Gives callers coroutine dispatchers through one interface, so an implementation other than the
 * Dispatchers-backed one can be supplied.
 */
package com.VelneTra.tapemeasurecalculator.di

import kotlinx.coroutines.CoroutineDispatcher

interface DispatchProvider {
    val mainDispatcher: CoroutineDispatcher
    val ioDispatcher: CoroutineDispatcher
    val defaultDispatcher: CoroutineDispatcher
    val unconfinedDispatcher: CoroutineDispatcher
}
