package com.VelneTra.tapemeasurecalculator.survey

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.VelneTra.tapemeasurecalculator.NORMAL_PADDING

import org.jetbrains.compose.resources.stringResource

import tmc.composeapp.generated.resources.Res
import tmc.composeapp.generated.resources.survey_finish
import tmc.composeapp.generated.resources.survey_next
import tmc.composeapp.generated.resources.survey_previous

/**
 * Renders one of three states from the survey: loading while it is null, the finish screen once it
 * is complete, otherwise the current question with its navigation row.
 */
private class SurveyContentLambda(
    private val survey: Survey?,
    private val viewModel: SurveyViewModel,
    private val onDismissRequest: () -> Unit
)  {

    @Composable
    operator fun invoke() {
        when {
            // A null survey means it is still loading.
            survey == null -> LoadingScreen()
            // Checked only after the null branch above, so the smart cast makes survey non-null
            // here; a finished survey shows its finish text instead of any question.
            survey.isComplete() -> {
                SurveyCompleteScreen(
                    completeText = survey.finishText,
                    onFinishClick = {
                        viewModel.surveyDismissed()
                        onDismissRequest()
                    }
                )
            }
            else -> {
                // Only horizontal padding is applied; the top row and question stack from the top
                // edge.
                Column(
                    modifier = Modifier
                        .padding(start = NORMAL_PADDING, end = NORMAL_PADDING),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    val currentQuestion = survey.getCurrentQuestion()
                    // One Box overlays the back action, the centred title and the forward action
                    // on a single full-width row.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                    ) {
                        // Hidden on the first question, since index 0 has no earlier question to
                        // go back to.
                        SurveyActionText(
                            text = stringResource(Res.string.survey_previous),
                            isVisible = survey.currentQuestionIndex > 0,
                            modifier = Modifier
                                .align(alignment = Alignment.CenterStart),
                            onClick = { viewModel.previousQuestion() }
                        )
                        Text(
                            modifier = Modifier
                                .align(alignment = Alignment.Center),
                            text = survey.title,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // On the last question this button reads "finish" rather than "next"; both
                        // labels call nextQuestion(), so ending the survey is left to the view
                        // model.
                        SurveyActionText(
                            text =
                                if (survey.currentQuestionIndex == survey.questions.lastIndex){
                                    stringResource(Res.string.survey_finish)
                                } else {
                                    stringResource(Res.string.survey_next)
                                }
                            ,
                            isVisible = currentQuestion.isSkippable() || currentQuestion.hasAnswer,
                            modifier = Modifier
                                .align(alignment = Alignment.CenterEnd),
                            onClick = { viewModel.nextQuestion() }
                        )
                    }

                    Spacer(modifier = Modifier.height(NORMAL_PADDING))
                    // Each callback passes survey.currentQuestionIndex, so answer changes are sent
                    // with the index of the question shown in this composition.
                    RenderQuestion(
                        question = currentQuestion,
                        onCheckedChange = { answerIndex, isSelected ->
                            viewModel.setAnswerChecked(
                                survey.currentQuestionIndex,
                                answerIndex, isSelected
                            )
                        },
                        onCustomAnswerTextChange = { answerIndex, text ->
                            viewModel.changeAnswerText(
                                survey.currentQuestionIndex,
                                answerIndex, text
                            )
                        },
                        onSliderValueChanged = {answerIndex, value ->
                            viewModel.changeSlidingValue(
                                survey.currentQuestionIndex,
                                answerIndex, value.toInt()
                            )
                        }
                    )
                }
            }
        }
    }
}
