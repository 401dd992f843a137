/*
 * A typed key-value store contract where each CacheKey fixes its value type.
 */
package com.VelneTra.tapemeasurecalculator.cache

interface Cache {
    fun <T : Any> set(key: CacheKey<T>, value: T)
    fun <T> get(key: CacheKey<T>): T?
    fun <T> remove(key: CacheKey<T>): T?
}
