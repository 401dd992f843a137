package com.VelneTra.tapemeasurecalculator.survey

/**
 * Survey state holding its questions and the index of the one being shown.
 */
data class Survey(
    val id: String,
    val title: String,
    val finishText: String,
    val questions: List<Question>,
    val isComplete: Boolean,
    val currentQuestionIndex: Int = 0,
) {
    /**
     * An empty list or an out-of-range index throws here.
     */
    val currentQuestion get() = questions[currentQuestionIndex]
}
