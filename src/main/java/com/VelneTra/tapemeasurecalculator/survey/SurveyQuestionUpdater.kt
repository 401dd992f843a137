/*
 * Builds a new Survey in which the question at the fixed index has been passed through a
 * QuestionUpdater, and copies every other field unchanged.
 */
package com.VelneTra.tapemeasurecalculator.survey

class SurveyQuestionUpdater(
    private val index: Int
) : SurveyUpdater<QuestionUpdater> {
    override fun update(value: QuestionUpdater, survey: Survey): Survey {
        // Works on a copy, so the input survey's question list is left untouched; an index outside
        // the list throws.
        val updatedQuestions = survey.questions.toMutableList().also {
            it[index] = value.update(it[index])
        }
        return Survey(
            survey.id,
            survey.title,
            survey.finishText,
            updatedQuestions,
            survey.isComplete,
            survey.currentQuestionIndex
        )
    }
}
