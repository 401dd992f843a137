/*
 * Turns each AnalyticsItem into a Firebase Analytics event named after the item's class, with its
 * params copied as string extras.
 */
package com.VelneTra.tapemeasurecalculator.platform

import android.os.Bundle

import com.VelneTra.tapemeasurecalculator.analytics.AnalyticsItem
import com.VelneTra.tapemeasurecalculator.analytics.TmcAnalytics
import com.google.firebase.analytics.FirebaseAnalytics

class AndroidAnalytics(private val firebaseAnalytics: FirebaseAnalytics?) : TmcAnalytics {
    override fun log(item: AnalyticsItem) {
        if (platform.debugMode) return
        // An item whose class has no simple name, such as an anonymous object, is dropped.
        val itemName = item::class.simpleName ?: return
        val bundle = Bundle().apply {
            // A null param value is stored as the literal text Null.
            item.params.keys.forEach { key ->
                putString(key, item.params[key] ?: "Null")
            }
        }
        firebaseAnalytics?.logEvent(itemName, bundle)
    }
}
