/*
 * Pairs two Float coordinates, x and y, with value-based equality.
 */
package com.VelneTra.tapemeasurecalculator.calculator

data class Position(val x: Float, val y: Float)
