/*
 * Names the metric units by symbol and parses a symbol back by exact, case-sensitive match,
 * throwing IllegalArgumentException for any other string.
 */
package com.velvadex.parser

enum class MetricPrecision(val symbol: String) {
  METER("m"),
  CENTIMETER("cm"),
  MILLIMETER("mm")
}

fun String.toMetricPrecision(): MetricPrecision {
    return when {
        this == MetricPrecision.METER.symbol -> MetricPrecision.METER
        this == MetricPrecision.CENTIMETER.symbol -> MetricPrecision.CENTIMETER
        this == MetricPrecision.MILLIMETER.symbol -> MetricPrecision.MILLIMETER
        else -> throw IllegalArgumentException("Unknown MetricPrecision $this")
    }
}
