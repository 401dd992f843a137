package com.VelneTra.tapemeasurecalculator.cache

import kotlin.reflect.KClass

/**
 * Names one cache slot by its string key; the class records the type of value the slot holds.
 */
data class CacheKey<T>(val key: String, val type: KClass<*>)
