/*
 * Keeps values in an in-memory map under each CacheKey's key string. It also hands out one shared
 * state flow per key that has been observed. Reads and removals touch only the map, while set
 * writes the map and also pushes into that key's flow.
 */
package com.VelneTra.tapemeasurecalculator.cache

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class BasicGlobalCache : GlobalCache {

    private val states : MutableMap<String, MutableStateFlow<Any?>> = mutableMapOf()
    private val cacheMap: MutableMap<String, Any?> = mutableMapOf()
    override fun <T : Any> set(key: CacheKey<T>, value: T) {
        // The safe call makes this a no-op until observeKey has created a flow for this key; the
        // map below is written either way.
        states[key.key]?.update { value }
        cacheMap[key.key] = value
    }
    //returns null when nothing is stored under the key
    override fun <T> get(key: CacheKey<T>): T? {
        // Because T is erased, this cast is unchecked and the stored value is returned as-is.
        return cacheMap[key.key] as? T
    }

    override fun <T> remove(key: CacheKey<T>): T? {
        return cacheMap.remove(key.key) as? T
    }

    override fun <T> observeKey(key: CacheKey<T>): StateFlow<T?> {
        if (!states.containsKey(key.key)) {
            states[key.key] = MutableStateFlow(null)
        }
        return states[key.key]!!.asStateFlow() as StateFlow<T?>
    }
}
