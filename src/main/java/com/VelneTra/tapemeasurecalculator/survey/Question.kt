/*
 * Models the kinds of survey question and how each decides whether it has an answer. Choice checks
 * its selected options, Value defers to its single answer, and Dependent forwards text,
 * skippability and answer state to whichever child question is active, which the survey updater
 * sets when the survey reaches it.
 */
package com.VelneTra.tapemeasurecalculator.survey

sealed interface Question {

    val id: String

    val text: String

    val isSkippable: Boolean

    val hasAnswer: Boolean

    class Choice(
        override val id: String,
        override val text: String,
        val options: List<Answer>,
        val isSingleChoice: Boolean,
        val selectedAnswers: BooleanArray = BooleanArray(options.size),
        override val isSkippable: Boolean,
    ) : Question {

        override val hasAnswer: Boolean
            get() {

                // An option counts only if it is both selected and itself answered, so a selected
                // blank MutableText option still gives false.
                for (i in selectedAnswers.indices) {
                    if (selectedAnswers[i] && options[i].isAnswered()) {
                        return true
                    }
                }

                return false
            }

    }

    /**
     * A question whose next question should be decided by a [selectQuestion].
     *
     * Note: [questions] cannot contain [Dependent] questions.
     *
     * @param [selectQuestion] A function whose parameter list represent the already answered questions.
     * The return value is the selected index.
     */
    class Dependent(
        override val id: String,
        val activeQuestion: Question?,
        val questions: List<Question>,
        val selectQuestion: (List<Question>) -> Int,
    ) : Question {

        init {
            // Nesting is rejected at construction, so a Dependent can never select another
            // Dependent.
            questions.forEachIndexed { index, question ->
                if (question is Dependent) {
                    throw IllegalArgumentException("Question.Dependent cannot have a child of Question.Dependent but one was found at index: $index")
                }
            }
        }

        override val text: String
            get() = activeQuestion?.text ?: "Error: Invalid survey state"

        /**
         * With no active question yet, the question is treated as both skippable and answered.
         */
        override val isSkippable: Boolean
            get() = activeQuestion?.isSkippable ?: true

        override val hasAnswer: Boolean
            get() = activeQuestion?.hasAnswer ?: true

    }

    class Value(
        override val id: String,
        override val text: String,
        val option: Answer,
        override val isSkippable: Boolean,
    ) : Question {

        override val hasAnswer: Boolean
            get() = option.isAnswered()

    }

}
