/*
 * Pairs rewritten expression text with the selection adjusted to match it.
 */
package com.velvadex.parser

data class FormatResult(
  val formattedExpression: String,
  val adjustedSelection: Selection
)
