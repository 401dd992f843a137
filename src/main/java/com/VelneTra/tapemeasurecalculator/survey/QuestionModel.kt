/*
 * Serializable shape of one question: its id, text and answer models.
 */
package com.VelneTra.tapemeasurecalculator.survey

import kotlinx.serialization.Serializable

@Serializable
class QuestionModel(
    val questionId: String,
    val text: String,
    val answers: List<AnswerModel>
)
