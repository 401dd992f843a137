/*
 * Submits a survey under an instance id, either as a live Survey or as an already built
 * SurveyModel.
 */
package com.VelneTra.tapemeasurecalculator.survey

interface SurveyRepository{
    suspend fun submitSurvey(instanceId: String, survey: Survey)
    suspend fun submitSurvey(instanceId: String, surveyModel: SurveyModel)
}
