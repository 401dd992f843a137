package com.velvadex.parser

/**
 * Each metric precision carries the unit suffix shown beside values.
 */
enum class MetricPrecision(val symbol: String) {
  METER("m"),
  CENTIMETER("cm"),
  MILLIMETER("mm")
}
