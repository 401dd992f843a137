/*
 * Sealed root for answer display choices, such as DecimalFormat and FractionFormat.
 */
package com.VelneTra.tapemeasurecalculator.settings

sealed class AnswerFormat
