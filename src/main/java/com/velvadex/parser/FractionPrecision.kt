package com.velvadex.parser

/**
 * The denominator is the smallest inch fraction that display rounds to.
 */
sealed class FractionPrecision(val denominator: Int) {
  data object Sixteenth: FractionPrecision(16)
  data object ThirtySecond: FractionPrecision(32)
  data object SixtyFourth: FractionPrecision(64)
}
