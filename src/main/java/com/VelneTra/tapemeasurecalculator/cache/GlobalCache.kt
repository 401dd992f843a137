/*
 * Adds observing one key as a StateFlow of nullable values to Cache.
 */
package com.VelneTra.tapemeasurecalculator.cache

import kotlinx.coroutines.flow.StateFlow

interface GlobalCache : Cache {
    fun <T> observeKey(key: CacheKey<T>): StateFlow<T?>
}
