package com.velvadex.parser

import java.math.RoundingMode
import java.text.DecimalFormat

fun Double.round(): String {
  // Whole numbers skip formatting and keep their plain digits, so 3.0 stays "3.0" until trailing
  // zeros are dropped and 1.0E10 gives "10000000000".
  if (this % 1 == 0.0) {
    return toBigDecimal().toPlainString()
  }

  // Each # is an optional digit, so up to 18 decimals are printed and zeros are never padded.
  val format = DecimalFormat("#.##################")
  // CEILING rounds toward positive infinity at the 18th decimal, so negative values round toward
  // zero.
  format.roundingMode = RoundingMode.CEILING
  return format.format(this)
}

fun String.dropTrailingZeros(): String {
  // Without a dot the zeros are significant, so "100" stays "100".
  if (!contains(".")) {
    return this
  }

  // Trailing zeros go first and then a bare trailing dot: "3.50" becomes "3.5", "3.0" becomes "3".
  return replace("0*$".toRegex(), "").replace("\\.$".toRegex(), "")
}
