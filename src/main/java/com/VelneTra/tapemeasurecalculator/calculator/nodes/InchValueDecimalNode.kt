/*
 * Declares a single conversion from the implementing node into a TapeMeasureNode.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodes

interface InchValueDecimalNode {
    fun toTapeMeasureNode(): TapeMeasureNode
}
