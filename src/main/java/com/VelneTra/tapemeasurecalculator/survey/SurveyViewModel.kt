package com.VelneTra.tapemeasurecalculator.survey

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.VelneTra.tapemeasurecalculator.di.DispatchProvider
import com.VelneTra.tapemeasurecalculator.storage.DataStorage
import com.VelneTra.tapemeasurecalculator.storage.usageSurveyTriggerStorageKey
import com.velvadex.logger.LogController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Holds the survey being taken and turns each user action into an immutable update of that survey.
 */
class SurveyViewModel(
    private val dataStorage: DataStorage,
    private val surveyRepository: SurveyRepository,
    private val dispatchProvider: DispatchProvider
) : ViewModel() {

    private val _state = MutableStateFlow(SurveyState())
    val state: StateFlow<SurveyState> get() = _state

    /**
     * Replaces the whole state at once, with none of the merging the update calls do.
     */
    fun setState(newState: SurveyState) {
        _state.value = newState
    }

    /**
     * Only USAGE_SURVEY_ID loads a survey, keeping one already loaded (a dismissed incomplete
     * survey, or the one shown before the activity was recreated) with its answers; any other id
     * logs an error and leaves the state unchanged.
     */
    fun loadSurvey(surveyId: String) {
        viewModelScope.launch(dispatchProvider.ioDispatcher) {
            when (surveyId) {
                USAGE_SURVEY_ID -> _state.update { it.copy(survey = it.survey ?: usageSurvey) }
                else -> LogController.logError(
                    message = "",
                    error = IllegalArgumentException("Invalid survey id: $surveyId")
                )
            }
        }
    }

    /**
     * Like every method below, this does nothing while no survey is loaded, because updateSurvey
     * returns the state unchanged.
     */
    fun nextQuestion() {
        _state.update { it.updateSurvey { survey -> NextQuestionSurveyUpdater.update(Unit, survey) } }
    }

    /**
     * Stays on the first question when already there, so the index never goes below zero.
     */
    fun previousQuestion() {
        _state.update {
            it.updateSurvey { survey ->
                if (survey.currentQuestionIndex > 0) {
                    survey.copy(currentQuestionIndex = survey.currentQuestionIndex - 1)
                } else {
                    survey
                }
            }
        }
    }

    /**
     * Selection rules, such as single versus multiple choice, belong to
     * QuestionSelectedAnswerUpdater, not to this method.
     */
    fun setAnswerChecked(questionIndex: Int, answerIndex: Int, isChecked: Boolean) {
        _state.update {
            it.updateSurvey { survey ->
                SurveyQuestionUpdater(questionIndex).update(QuestionSelectedAnswerUpdater(answerIndex, isChecked), survey)
            }
        }
    }

    fun changeAnswerText(questionIndex: Int, optionIndex: Int, text: String) {
        _state.update {
            it.updateSurvey { survey ->
                SurveyQuestionUpdater(questionIndex)
                    .update(QuestionAnswerUpdater(optionIndex, MutableTextAnswerUpdate(text)), survey)
            }
        }
    }

    fun changeSlidingValue(questionIndex: Int, optionIndex: Int, value: Int) {
        _state.update {
            it.updateSurvey { survey ->
                SurveyQuestionUpdater(questionIndex)
                    .update(QuestionAnswerUpdater(optionIndex, SlidingNumberAnswerUpdater(value)), survey)
            }
        }
    }

    /**
     * A survey that is not complete stays loaded when dismissed, so its answers are kept.
     */
    fun surveyDismissed() {
        _state.value.survey
            ?.takeIf { it.isComplete }
            ?.also(::finishSurvey)
    }

    /**
     * Clears the survey from the state, records it as taken and submits it through the repository under a new
     * instance id (a random UUID without hyphens, like the ids of saved expressions).
     */
    private fun finishSurvey(survey: Survey) {
        viewModelScope.launch(dispatchProvider.ioDispatcher) {
            _state.update { it.copy(survey = null) }
            dataStorage.editSingle(usageSurveyTriggerStorageKey, dataStorage.getLatest().getStrict(usageSurveyTriggerStorageKey).copy(hasTakenSurvey = true))
            try {
                surveyRepository.submitSurvey(UUID.randomUUID().toString().replace("-", ""), survey)
            } catch (e: Exception) {
                LogController.logError("Failed to submit survey: ${survey.id}", e)
            }
        }
    }

    // Applies the block to the survey if one is loaded, otherwise leaves the state unchanged.
    private inline fun SurveyState.updateSurvey(block: (Survey) -> Survey): SurveyState =
        survey?.let { copy(survey = block(it)) } ?: this
}
