/*
 * Lists the supported fraction denominators; toFractionPrecision maps 16, 32 or 64 to one and
 * throws IllegalArgumentException for any other integer.
 */
package com.velvadex.parser

sealed class FractionPrecision(val denominator: Int) {
  data object Sixteenth: FractionPrecision(16)
  data object ThirtySecond: FractionPrecision(32)
  data object SixtyFourth: FractionPrecision(64)
}

fun Int.toFractionPrecision() = when (this) {
  16 -> FractionPrecision.Sixteenth
  32 -> FractionPrecision.ThirtySecond
  64 -> FractionPrecision.SixtyFourth
  else -> throw IllegalArgumentException("Unknown FractionPrecision $this")
}
