/*
 * Defines the kinds of answer a question can hold, each carrying an id and its own rule for
 * counting as answered.
 */
package com.VelneTra.tapemeasurecalculator.survey

sealed class Answer {

    abstract val id: String

    abstract fun isAnswered(): Boolean

    class Text(override val id: String, val text: String) : Answer() {
        override fun isAnswered(): Boolean {
            return true
        }
    }

    class MutableText(
        override val id: String,
        val title: String,
        val text: String = "",
        val characterLimit: Int = 256,
        val maxLines: Int = 10,
    ) : Answer() {
        override fun isAnswered(): Boolean = text.isNotBlank()
    }

    class SlidingNumber(
        override val id: String,
        val precision: Int,
        val range: ClosedRange<Int>,
        val value: Int,
    ) : Answer() {

        init {
            // Only the range end is checked: with 0..10, precision 5 gives 2.0 and passes, while
            // precision 3 gives 3.33 and throws.
            if (range.endInclusive.toFloat() / precision % 1f != 0f) {
                error("Answer.SlidingDecimal precision must evenly divide into range. Precision: $precision, Range: ${range.start}..${range.endInclusive}")
            }
        }

        /**
         * For 0..10 with precision 5 this is 10 / 5 - 1 = 1; the range start plays no part.
         */
        val steps: Int get() = (range.endInclusive / precision) - 1

        val asFloatRange get() = range.start.toFloat()..range.endInclusive.toFloat()

        override fun isAnswered(): Boolean {
            return true // TODO Maybe add a boolean to keep track
        }
    }

}
