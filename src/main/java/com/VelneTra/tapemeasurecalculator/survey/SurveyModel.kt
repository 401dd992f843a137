package com.VelneTra.tapemeasurecalculator.survey

import kotlinx.serialization.Serializable

//this is the json model of the questionaire.
@Serializable
class SurveyModel(
    val surveyId: String,
    val title: String,
    val instanceId: String,
    val questions: List<QuestionModel>
)
