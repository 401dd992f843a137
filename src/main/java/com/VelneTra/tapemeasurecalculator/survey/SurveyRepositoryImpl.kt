package com.VelneTra.tapemeasurecalculator.survey

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod

class SurveyRepositoryImpl(): SurveyRepository {
    override suspend fun submitSurvey(instanceId: String, survey: Survey) {
        // Each call builds its own CIO HttpClient and executes the statement once; the response
        // body is never read.
        HttpStatement(
            builder = HttpRequestBuilder().apply {
                // The request is sent to the URL in the "tmc.survey.url" system property (the
                // survey API by default) with no query or body built from the arguments.
                url(System.getProperty("tmc.survey.url", "https://survey-api.example/survey"))
                method = HttpMethod.Get
            },
            client = HttpClient(CIO)
        ).execute()
    }

    override suspend fun submitSurvey(instanceId: String, surveyModel: SurveyModel){
        // Not implemented yet.
    }
}
