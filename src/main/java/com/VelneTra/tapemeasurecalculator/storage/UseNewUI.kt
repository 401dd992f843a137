package com.VelneTra.tapemeasurecalculator.storage

/**
 * Value is a [Boolean] to express 3 states.
 * null: Not set (use default)
 * false: Don't use this feature
 * true: Use this feature
 */
data class UseNewUI(val value: Boolean?)
