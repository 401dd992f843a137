@file:JvmName("FractionPrecisionKt")

package com.velvadex.parser

/**
 * Maps a stored denominator back to a precision; any value other than 16, 32 or 64 throws.
 */
fun Int.toFractionPrecision() = when (this) {
  16 -> FractionPrecision.Sixteenth
  32 -> FractionPrecision.ThirtySecond
  64 -> FractionPrecision.SixtyFourth
  else -> throw IllegalArgumentException("Unknown FractionPrecision $this")
}
