/*
 * Provides the squared marker and renders an integer as exponent text.
 */
package com.velvadex.parser

const val SQUARED_INDICATOR = '\u00B2'

/**
 * Each digit is mapped on its own, so 12 gives two characters; a minus sign reaches else and
 * throws IllegalStateException.
 */
fun intToExponent(exponent: Int) = buildString {
  exponent.toString().forEach { char ->
    val asChar = when (char) {
      '0' -> '\u2070'
      '1' -> '\u00B9'
      '2' -> '\u00B2'
      '3' -> '\u00B3'
      '4' -> '\u2074'
      '5' -> '\u2075'
      '6' -> '\u2076'
      '7' -> '\u2077'
      '8' -> '\u2078'
      '9' -> '\u2079'
      else -> throw IllegalStateException("Unsupported super script value $char")
    }
    append(asChar)
  }
}
