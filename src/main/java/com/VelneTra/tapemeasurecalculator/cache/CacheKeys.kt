/*
 * A shared key for storing and observing the current InfoAction in a cache.
 */
package com.VelneTra.tapemeasurecalculator.cache

val infoActionCacheKey = CacheKey<InfoAction>("InfoPopup", InfoAction::class)
