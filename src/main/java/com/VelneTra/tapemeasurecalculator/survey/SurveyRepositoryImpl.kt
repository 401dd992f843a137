package com.VelneTra.tapemeasurecalculator.survey

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.serialization.json.Json

class SurveyRepositoryImpl(): SurveyRepository {
    override suspend fun submitSurvey(instanceId: String, survey: Survey) {
        // The survey goes out as its JSON model, with the answers given to each question.
        submitSurvey(instanceId, SurveyModel(survey.id, survey.title, instanceId, survey.questions.map { it.toModel() }))
    }

    override suspend fun submitSurvey(instanceId: String, surveyModel: SurveyModel){
        // Each call builds its own CIO HttpClient, closed once the statement has run; the response
        // body is never read.
        HttpClient(CIO).use { client ->
            HttpStatement(
                builder = HttpRequestBuilder().apply {
                    // The model is posted as JSON to the URL in the "tmc.survey.url" system property
                    // (the survey API by default).
                    url(System.getProperty("tmc.survey.url", "https://survey-api.example/survey"))
                    method = HttpMethod.Post
                    contentType(ContentType.Application.Json)
                    setBody(Json.encodeToString(SurveyModel.serializer(), surveyModel))
                },
                client = client
            ).execute()
        }
    }

    private fun Question.toModel(): QuestionModel = when (this) {
        is Question.Choice -> QuestionModel(id, text, options.filterIndexed { index, _ -> selectedAnswers[index] }.map { it.toModel() })
        is Question.Value -> QuestionModel(id, text, listOf(option.toModel()))
        is Question.Dependent -> activeQuestion?.toModel() ?: QuestionModel(id, text, listOf())
    }

    private fun Answer.toModel() = AnswerModel(id, when (this) {
        is Answer.Text -> text
        is Answer.MutableText -> text
        is Answer.SlidingNumber -> value.toString()
    })
}
