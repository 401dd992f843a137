/*
 * Moves a survey to its next question, or flags it complete when already at the last; a Dependent
 * next question first has its active question picked by its selector.
 */
package com.VelneTra.tapemeasurecalculator.survey

/**
 * Ignores the parameter and updates the question index.
 */
object NextQuestionSurveyUpdater : SurveyUpdater<Unit> {

    override fun update(value: Unit, survey: Survey): Survey {
        // An empty question list has lastIndex -1, so it completes at once.
        if (survey.currentQuestionIndex >= survey.questions.lastIndex) {
            return survey.copy(isComplete = true)
        }

        val nextQuestionIndex = survey.currentQuestionIndex + 1
        val nextQuestion = survey.questions[nextQuestionIndex]

        val toUpdate = survey.questions.toMutableList()
        when (nextQuestion) {

            is Question.Dependent -> {
                // The selector sees only earlier questions, e.g. indices 0..2 when moving to index
                // 3.
                val questionIndex = nextQuestion.selectQuestion(toUpdate.subList(0, nextQuestionIndex))
                toUpdate[nextQuestionIndex] = Question.Dependent(
                    nextQuestion.id,
                    nextQuestion.questions[questionIndex],
                    nextQuestion.questions,
                    nextQuestion.selectQuestion,
                )
            }
            else -> {
                //intentional no-op
            }
        }

        return survey.copy(questions = toUpdate, currentQuestionIndex = nextQuestionIndex)
    }

}
