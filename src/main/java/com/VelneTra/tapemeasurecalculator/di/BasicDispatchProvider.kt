/*
 * Supplies the standard kotlinx.coroutines dispatchers through DispatchProvider, reading each one
 * from Dispatchers on every access.
 */
package com.VelneTra.tapemeasurecalculator.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class BasicDispatchProvider: DispatchProvider {
    /**
     * Dispatchers.Main needs a main-thread dispatcher, such as Android's, to be present at
     * runtime.
     */
    override val mainDispatcher: CoroutineDispatcher
        get() = Dispatchers.Main
    override val ioDispatcher: CoroutineDispatcher
        get() = Dispatchers.IO
    override val defaultDispatcher: CoroutineDispatcher
        get() = Dispatchers.Default
    override val unconfinedDispatcher: CoroutineDispatcher
        get() = Dispatchers.Unconfined
}
