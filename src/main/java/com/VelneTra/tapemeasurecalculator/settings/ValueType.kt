/*
 * Sealed root of measurement unit choices, with Feet and Inch as subtypes.
 */
package com.VelneTra.tapemeasurecalculator.settings

sealed class ValueType
