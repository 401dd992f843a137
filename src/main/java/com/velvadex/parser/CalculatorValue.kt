/*
 * Models calculator operands as three kinds of value: plain numbers, lengths in inches and areas
 * in square inches, each carrying a magnitude beside a millimetre figure. Each arithmetic operator
 * dispatches on the right-hand operand's kind and either builds a new value of the resulting kind
 * or throws IncompatibleTypeException for a disallowed pairing. Operands are never mutated, and
 * both figures are updated in parallel rather than one being recomputed from the other.
 */
package com.velvadex.parser

sealed interface CalculatorValue {
    /**
     * Magnitude in the kind's own unit: inches for Inch, square inches for InchesSquared, unitless
     * for Number.
     */
    val value: Double
    /**
     * Metric counterpart; for Number it just mirrors value, which the Inch/Number mixing code
     * scales by 25.4.
     */
    val millimeters: Double

    operator fun plus(other: CalculatorValue): CalculatorValue

    operator fun minus(other: CalculatorValue): CalculatorValue

    operator fun times(other: CalculatorValue): CalculatorValue

    operator fun div(other: CalculatorValue): CalculatorValue

    /**
     * Area produced by Inch times Inch; only addition, subtraction and division by another area
     * succeed.
     */
    data class InchesSquared(
        override val value: Double,
        override val millimeters: Double
    ) : CalculatorValue {
        /**
         * 144 square inches per square foot, so 288.0 gives 2.0.
         */
        fun asFeet(): Double = value / 144.0

        /**
         * Treats millimeters as square millimetres, 100 per square centimetre, so 2500.0 gives
         * 25.0.
         */
        fun asCentimeters(): Double = millimeters * 0.01

        fun asMeters(): Double = millimeters * 0.000001


         override operator fun plus(other: CalculatorValue): CalculatorValue {
            // CalculatorValue is sealed, so this when must cover every subtype; adding a new kind
            // forces every operator to handle it.
            return when (other) {
                is InchesSquared -> InchesSquared(value + other.value, millimeters + other.millimeters)
                is Number -> throw IncompatibleTypeException("Cannot add Number ($value) to InchPowered (${other.value}) because they are incompatible types")
                is Inch -> throw IncompatibleTypeException("Cannot add Inch ($value) to InchPowered (${other.value}) because they are incompatible types")
             }
         }

        override operator fun minus(other: CalculatorValue): CalculatorValue {
            return when (other) {
                is InchesSquared -> InchesSquared(value - other.value, millimeters - other.millimeters)
                is Number -> throw IncompatibleTypeException("Cannot subtract Number ($value) from InchPowered (${other.value}) because they are incompatible types")
                is Inch -> throw IncompatibleTypeException("Cannot subtract Inch ($value) from InchPowered (${other.value}) because they are incompatible types")
            }
        }

        override operator fun times(other: CalculatorValue): CalculatorValue {
            return when (other) {
                is InchesSquared -> throw IncompatibleTypeException("Cannot multiply InchPowered ($value) with InchPowered (${other.value}) because they are incompatible types")
                is Number -> throw IncompatibleTypeException("Cannot multiply Number ($value) with InchPowered (${other.value}) because they are incompatible types")
                is Inch -> throw IncompatibleTypeException("Cannot multiply Inch ($value) with InchPowered (${other.value}) because they are incompatible types")
            }
        }

        override operator fun div(other: CalculatorValue): CalculatorValue {
            // Area over area yields a unitless ratio of the inch figures, dropping the millimetre
            // figure; a zero divisor gives Infinity or NaN under Double rules, not an exception.
            return when (other) {
                is InchesSquared -> Number(value / other.value)
                is Number -> throw IncompatibleTypeException("Cannot divide Number ($value) with InchPowered (${other.value}) because they are incompatible types")
                is Inch -> throw IncompatibleTypeException("Cannot divide Inch ($value) with InchPowered (${other.value}) because they are incompatible types")
            }
        }
    }

    /**
     * Length in inches; accepts Inch and Number operands and rejects InchesSquared in every
     * operator.
     */
    data class Inch(
        override val value: Double,
        override val millimeters: Double
    ) : CalculatorValue {
        fun toFeet(): Double = value / 12.0

        fun toCentimeters(): Double = millimeters / 10.0

        fun toMeters(): Double = millimeters / 1000.0

        override operator fun plus(other: CalculatorValue): CalculatorValue {
            // A Number is read as inches: Inch(2, 50.8) + Number(1) gives Inch(3, 76.2), since
            // Number.millimeters is 1 and gets scaled by 25.4.
            return when (other) {
                is InchesSquared -> throw IncompatibleTypeException("Cannot add InchPowered (${other.value}) with Inch ($value) because they are incompatible types")
                is Inch -> Inch(value + other.value, millimeters + other.millimeters)
                is Number -> Inch(value + other.value, millimeters + other.millimeters * 25.4)
            }
        }

        override operator fun minus(other: CalculatorValue): CalculatorValue {
            // Same scaling as plus: Inch(2, 50.8) - Number(1) gives Inch(1, 25.4).
            return when (other) {
                is InchesSquared -> throw IncompatibleTypeException("Cannot subtract InchPowered (${other.value}) from Inch ($value) because they are incompatible types")
                is Inch -> Inch(value - other.value, millimeters - other.millimeters)
                is Number -> Inch(value - other.value, millimeters - other.millimeters * 25.4)
            }
        }

        override operator fun times(other: CalculatorValue): CalculatorValue {
            // Two lengths multiply both figures into an area, so Inch(2, 50.8) * Inch(3, 76.2)
            // gives InchesSquared(6, 3870.96); a Number scales both figures.
            return when (other) {
                is InchesSquared -> throw IncompatibleTypeException("Cannot multiply InchPowered (${other.value}) by Inch ($value) because they are incompatible types")
                is Inch -> InchesSquared(value * other.value, millimeters * other.millimeters)
                is Number -> Inch(value * other.value, millimeters * other.value)
            }
        }

        override operator fun div(other: CalculatorValue): CalculatorValue {
            // Inch over Inch is a unitless ratio; Inch over Number scales both figures.
            return when (other) {
                is InchesSquared -> throw IncompatibleTypeException("Cannot divide InchPowered (${other.value}) by Inch ($value) because they are incompatible types")
                is Inch -> Number(value / other.value)
                is Number -> Inch(value / other.value, millimeters / other.value)
            }
        }

    }

    /**
     * Unitless scalar with no separate metric figure.
     */
    data class Number(
        override val value: Double
    ) : CalculatorValue {
        override val millimeters: Double
            get() = value

        override operator fun plus(other: CalculatorValue): CalculatorValue {
            // A Number combined with an Inch is read as inches: Number(1) + Inch(2, 50.8) gives
            // Inch(3, 76.2).
            return when (other) {
                is InchesSquared -> throw IncompatibleTypeException("Cannot add InchPowered (${other.value}) to Number ($value) because they are incompatible types")
                is Inch -> Inch(value + other.value, (millimeters * 25.4) + other.millimeters)
                is Number -> Number(value + other.value)
            }
        }

        override operator fun minus(other: CalculatorValue): CalculatorValue {
            // Order matters: Number(5) - Inch(2, 50.8) gives Inch(3, 76.2).
            return when (other) {
                is InchesSquared -> throw IncompatibleTypeException("Cannot subtract InchPowered (${other.value}) from Number ($value) because they are incompatible types")
                is Inch -> Inch(value - other.value, (millimeters * 25.4) - other.millimeters)
                is Number -> Number(value - other.value)
            }
        }

        override operator fun times(other: CalculatorValue): CalculatorValue {
            // Number(2) * Inch(3, 76.2) gives Inch(6, 152.4), matching Inch times Number.
            return when (other) {
                is InchesSquared -> throw IncompatibleTypeException("Cannot multiply InchPowered (${other.value}) with Number ($value) because they are incompatible types")
                is Inch -> Inch(value * other.value, value * other.millimeters)
                is Number -> Number(value * other.value)
            }
        }

        override operator fun div(other: CalculatorValue): CalculatorValue {
            // The millimetre figure comes from the inch quotient times 25.4, not from
            // other.millimeters: Number(10) / Inch(4, 101.6) gives Inch(2.5, 63.5).
            return when (other) {
                is InchesSquared -> throw IncompatibleTypeException("Cannot divide InchPowered (${other.value}) with Number ($value) because they are incompatible types")
                is Inch -> Inch(value / other.value, value / other.value * 25.4)
                is Number -> Number(value / other.value)
            }
        }

    }
}
