/*
 * Converts between Compose TextRange and parser Selection, and adds a null-tolerant flag check.
 */
package com.VelneTra.tapemeasurecalculator

import androidx.compose.ui.text.TextRange

import com.velvadex.parser.Selection

/**
 * Null counts as true; only an explicit false gives false.
 */
fun trueOrNull(value: Boolean?) = value == null || value

fun TextRange.toSelection() = Selection(min, max)
fun Selection.toTextRange() = TextRange(min, max)
fun String.subString(selection: Selection) = substring(selection.min, selection.max)
