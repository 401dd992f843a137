/*
 * Closed set of measurement units that each hold a FractionPrecision; the metric units carry a
 * symbol and the imperial units carry none. A unit equals another only when both are the same unit
 * class with equal precision, and copy swaps the precision while keeping the unit.
 */
package com.velvadex.parser

sealed interface ValueType {
    sealed class Metric(val symbol: String) : ValueType

    class Meters(override val precision: FractionPrecision) : Metric("m") {
        override fun copy(precision: FractionPrecision): ValueType = Meters(precision)

        override fun equals(other: Any?): Boolean = other is Meters && other.precision == precision

        /**
         * hashCode uses only precision, so a Meters and an Inch with equal precision share a hash
         * yet stay unequal.
         */
        override fun hashCode(): Int = precision.hashCode()
    }

    class Centimeters(override val precision: FractionPrecision) : Metric("cm") {
        override fun copy(precision: FractionPrecision): ValueType = Centimeters(precision)

        override fun equals(other: Any?): Boolean = other is Centimeters && other.precision == precision

        override fun hashCode(): Int = precision.hashCode()
    }

    class Millimeters(override val precision: FractionPrecision) : Metric("mm") {
        override fun copy(precision: FractionPrecision): ValueType = Millimeters(precision)

        override fun equals(other: Any?): Boolean = other is Millimeters && other.precision == precision

        override fun hashCode(): Int = precision.hashCode()
    }

    /**
     * Sealed like Metric, so a when over ValueType can be exhaustive without an else branch.
     */
    sealed interface Imperial : ValueType

    class Inch(override val precision: FractionPrecision) : Imperial {
        override fun copy(precision: FractionPrecision): ValueType = Inch(precision)

        override fun equals(other: Any?): Boolean = other is Inch && other.precision == precision

        override fun hashCode(): Int = precision.hashCode()
    }

    class Feet(override val precision: FractionPrecision) : Imperial {
        override fun copy(precision: FractionPrecision): ValueType = Feet(precision)

        override fun equals(other: Any?): Boolean = other is Feet && other.precision == precision

        override fun hashCode(): Int = precision.hashCode()
    }

    val precision: FractionPrecision

    /**
     * Returns a new instance of the same unit with the given precision.
     */
    fun copy(precision: FractionPrecision): ValueType
}
