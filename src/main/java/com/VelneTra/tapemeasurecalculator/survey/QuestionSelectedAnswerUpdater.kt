/*
 * Sets or clears the selection flag of one answer in a choice question, either directly or inside
 * a dependent question's active question. In a single-choice question every flag is cleared before
 * a check, so at most the checked one stays selected. Any other case is logged as an error and the
 * question is returned as it was: a value question, or a dependent one whose active question is
 * missing or is not a choice.
 */
package com.VelneTra.tapemeasurecalculator.survey

import com.velvadex.logger.LogController

class QuestionSelectedAnswerUpdater(
    private val answerIndex: Int,
    private val isChecked: Boolean
) : QuestionUpdater {
    override fun update(question: Question): Question {
        return when (question) {
            is Question.Choice ->  {
                // The question's own selectedAnswers is changed in place and then handed to the
                // rebuilt question.
                val selectedAnswers = question.selectedAnswers
                // Example: single choice [true, false, false], checking index 2, gives [false,
                // false, true]. Unchecking only clears that index. In multi-choice, [true, false]
                // with index 1 checked gives [true, true].
                if (question.isSingleChoice && isChecked) {
                    selectedAnswers.forEachIndexed { index, _ ->
                        selectedAnswers[index] = false
                    }
                }
                selectedAnswers[answerIndex] = isChecked

                Question.Choice(
                    question.id,
                    question.text,
                    question.options,
                    question.isSingleChoice,
                    selectedAnswers,
                    question.isSkippable
                )
            }
            is Question.Dependent -> {
                val activeQuestion = question.activeQuestion
                var newQuestion = question
                if (activeQuestion !is Question.Choice) {
                    val questionType = question::class.simpleName
                    LogController.logError(
                        "Attempted to update selected answer but the question was not a Question.Choice: $questionType",
                        error = IllegalStateException("")
                    )
                } else {
                    val newActiveQuestion = activeQuestion.run {
                        val selectedAnswers = activeQuestion.selectedAnswers
                        if (isSingleChoice && isChecked) {
                            selectedAnswers.forEachIndexed { index, _ ->
                                selectedAnswers[index] = false
                            }
                        }
                        selectedAnswers[answerIndex] = isChecked

                        Question.Choice(
                            id,
                            text,
                            options,
                            isSingleChoice,
                            selectedAnswers,
                            isSkippable
                        )
                    }

                    // Update the questions list to reflect the change
                    val updatedQuestions = question.questions.toMutableList()
                    // indexOf finds the first entry equal to the old active question. If none
                    // matches, the list stays as it was while activeQuestion still points to the
                    // new one.
                    val indexOfActiveQuestion = updatedQuestions.indexOf(activeQuestion)
                    if (indexOfActiveQuestion != -1) {
                        updatedQuestions[indexOfActiveQuestion] = newActiveQuestion
                    }

                    newQuestion = Question.Dependent(
                        id = question.id,
                        activeQuestion = newActiveQuestion,
                        questions = updatedQuestions,
                        selectQuestion = question.selectQuestion
                    )
                }
                newQuestion
            }
            is Question.Value -> {
                val questionType = question::class.simpleName
                LogController.logError(
                    "Attempted to update selected answer but the question was not a Question.Choice: $questionType",
                    error = IllegalStateException("")
                )
                // Value questions have no selectable answers, so they come back unchanged.
                question
            }
        }
    }

}
