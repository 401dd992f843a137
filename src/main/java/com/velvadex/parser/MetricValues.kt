/*
 * Enabled flags for meters, centimeters and millimeters, each defaulting to true.
 */
package com.velvadex.parser

data class MetricValues(
    val metersEnabled: Boolean = true,
    val centimetersEnabled: Boolean = true,
    val millimetersEnabled: Boolean = true,
)
