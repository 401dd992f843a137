/*
 * Contract for recording one AnalyticsItem per call.
 */
package com.VelneTra.tapemeasurecalculator.analytics

interface TmcAnalytics {
    fun log(item: AnalyticsItem)
}
