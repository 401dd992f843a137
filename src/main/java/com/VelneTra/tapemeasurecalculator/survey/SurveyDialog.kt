/*
 * Shows a survey as a full-screen dialog: the composable fetches a SurveyViewModel from Koin, asks
 * it to load the survey by id, and redraws from the survey held in its state flow. Until a survey
 * arrives a loading text shows, a completed survey shows its finish text with a done button, and
 * otherwise a header with previous and next buttons sits above the current question. Questions are
 * drawn by type, and every user edit goes back to the view model tagged with the current question
 * index and an answer index, so the view model owns all answer state and the screen only reflects
 * it. Both ways of closing call surveyDismissed before the caller's onDismissRequest.
 */
package com.VelneTra.tapemeasurecalculator.survey

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import tmc.composeapp.generated.resources.Res
import tmc.composeapp.generated.resources.loading_survey
import tmc.composeapp.generated.resources.survey_done
import tmc.composeapp.generated.resources.survey_finish
import tmc.composeapp.generated.resources.survey_next
import tmc.composeapp.generated.resources.survey_previous
import com.VelneTra.tapemeasurecalculator.HALF_PADDING
import com.VelneTra.tapemeasurecalculator.NORMAL_PADDING
import com.VelneTra.tapemeasurecalculator.black
import com.VelneTra.tapemeasurecalculator.disabled
import com.VelneTra.tapemeasurecalculator.disabledLight
import com.VelneTra.tapemeasurecalculator.primary
import com.VelneTra.tapemeasurecalculator.TmcCheckBox
import com.VelneTra.tapemeasurecalculator.platform.limit

@Composable
fun SurveyComposable(surveyId: String, onDismissRequest: () -> Unit){
    // Koin supplies the view model from the surrounding view-model store, so the same instance is
    // returned across recompositions and works as a stable LaunchedEffect key.
    val vm = koinViewModel<SurveyViewModel>()
    // Runs on entry and again only if the view model or surveyId changes, so plain recompositions
    // never reload the survey, while a new surveyId restarts the load for that id.
    LaunchedEffect(key1 = vm, key2 = surveyId) {
        vm.loadSurvey(surveyId)
    }
    // Reading the collected state's value here makes this composable recompose on each emitted
    // state, and collection pauses while the lifecycle is below STARTED. A null survey means it
    // has not loaded yet.
    val survey = vm.state.collectAsStateWithLifecycle().value.survey
    // Turning off the platform default width, together with fillMaxSize on the Surface, lets the
    // dialog cover the whole window instead of a centred card. On back or outside touch the view
    // model is told first, then the caller.
    Dialog(
        properties = DialogProperties(usePlatformDefaultWidth = false),
        onDismissRequest = {
            vm.surveyDismissed()
            onDismissRequest()
        }
    ) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.White
        ) {
            SurveyContent(survey = survey, viewModel = vm, onDismissRequest = onDismissRequest)
        }
    }
}
@Composable
private fun SurveyContent(
    survey: Survey?,
    viewModel: SurveyViewModel,
    onDismissRequest: () -> Unit
) {
    // The branches are checked in order, so a null survey never reaches the isComplete check and
    // the question UI only runs for a loaded, incomplete survey.
    when {
        survey == null -> LoadingScreen()
        survey.isComplete -> {
            // Done takes the same path as dismissing the dialog: the view model hears of it before
            // the caller closes the screen.
            SurveyCompleteScreen(
                text = survey.finishText,
                onDone = {
                    viewModel.surveyDismissed()
                    onDismissRequest()
                }
            )
        }
        else -> {
            Column(
                modifier = Modifier
                    .padding(start = NORMAL_PADDING, end = NORMAL_PADDING),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Read once so the header's next button and the question body below judge the same
                // question in this composition.
                val currentQuestion = survey.currentQuestion
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    // Disabled on the first question, since index 0 has no earlier question to
                    // go back to.
                    SurveyActionText(
                        text = stringResource(Res.string.survey_previous),
                        enabled = survey.currentQuestionIndex > 0,
                        modifier = Modifier
                            .align(alignment = Alignment.CenterStart),
                        onClick = { viewModel.previousQuestion() }
                    )
                    // The title is centred in the same Box whose start and end hold the two action
                    // buttons, so all three share one header row.
                    Text(
                        modifier = Modifier
                            .align(alignment = Alignment.Center),
                        text = survey.title,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // On the last index the label reads finish instead of next, but both call
                    // nextQuestion. It is enabled only when the question may be skipped or already
                    // holds an answer, so a required question with nothing chosen keeps it greyed
                    // out.
                    SurveyActionText(
                        text =
                            if (survey.currentQuestionIndex == survey.questions.lastIndex){
                                stringResource(Res.string.survey_finish)
                            } else {
                                stringResource(Res.string.survey_next)
                            }
                        ,
                        enabled = currentQuestion.isSkippable || currentQuestion.hasAnswer,
                        modifier = Modifier
                            .align(alignment = Alignment.CenterEnd),
                        onClick = { viewModel.nextQuestion() }
                    )
                }

                Spacer(modifier = Modifier.height(NORMAL_PADDING))
                // Each callback passes survey.currentQuestionIndex from this composition, so edits
                // are filed under the question being shown; the lambdas are rebuilt when the index
                // changes. Slider floats are cut to Int with toInt(), which drops the fraction,
                // e.g. 4.8 becomes 4.
                RenderQuestion(
                    question = currentQuestion,
                    onChecked = { answerIndex, isSelected ->
                        viewModel.setAnswerChecked(
                            survey.currentQuestionIndex,
                            answerIndex, isSelected
                        )
                    },
                    onTextChanged = { answerIndex, text ->
                        viewModel.changeAnswerText(
                            survey.currentQuestionIndex,
                            answerIndex, text
                        )
                    },
                    onValueChanged = {answerIndex, value ->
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
@Composable
private fun LoadingScreen(){
    Box(modifier = Modifier.fillMaxSize()){
        Text(text = stringResource(Res.string.loading_survey), modifier = Modifier.align(Alignment.Center), fontSize = 18.sp)
    }
}
@Composable
private fun SurveyCompleteScreen(text: String, onDone: () -> Unit){
    // The message and button are centred as one group in the full window, with the button padded
    // below the text.
    Box(modifier = Modifier.fillMaxSize()){
        Column(modifier = Modifier.align(Alignment.Center).wrapContentSize()) {
            Text(text = text, fontSize = 20.sp, textAlign = TextAlign.Center, modifier = Modifier.align(Alignment.CenterHorizontally))
            TextButton(onDone, modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = NORMAL_PADDING)) {
                SurveyCompleteButtonLabel()
            }
        }
    }
}
// Content of the survey's "done" button
@Composable
private fun SurveyCompleteButtonLabel(){
    Text(
        text = stringResource(Res.string.survey_done),
        color = primary
    )
}
@Composable
private fun RenderQuestion(question: Question,
                   onChecked: (Int, Boolean) -> Unit,
                   onTextChanged: (Int, String) -> Unit,
                   onValueChanged: (Int, Float) -> Unit){
    // The when covers the three Question kinds, and each branch forwards only the callbacks its
    // kind can fire, so a Value question never reports checks.
    when (question){
        is Question.Choice -> {
            ChoiceQuestion(question, onChecked, onTextChanged, onValueChanged)
        }
        is Question.Value -> {
            ValueQuestion(question, onTextChanged, onValueChanged)
        }
        is Question.Dependent -> {
           // The active question is drawn by recursing into this same function, so a Dependent
           // nested inside another Dependent also resolves; when activeQuestion is null nothing is
           // drawn below the header.
           question.activeQuestion?.run {
               RenderQuestion(this, onChecked, onTextChanged, onValueChanged)
           }
        }
    }
}
@Composable
private fun ValueQuestion(value: Question.Value,
                          onTextChanged: (Int, String) -> Unit,
                          onValueChanged: (Int, Float) -> Unit){

    // Unlike ChoiceQuestion, these children are emitted straight into the caller's Column without
    // a wrapper, so they stack under the header.
    Text(text = value.text, fontSize = 20.sp, modifier = Modifier.padding(top = NORMAL_PADDING))
    Spacer(modifier = Modifier.height(NORMAL_PADDING))
   // A value question has a single answer, so no option index (-1) is reported
   when (val option = value.option){
       is Answer.SlidingNumber -> {
           // Value question inputs are always enabled, since no checkbox gates them as in choice
           // questions.
           SlidingDecimalAnswer(Modifier.padding(start = NORMAL_PADDING), option, true) {
               onValueChanged(-1, it)
           }
       }
       is Answer.MutableText -> {
           MutableTextAnswer(Modifier.fillMaxWidth(), option, true) {
               onTextChanged(-1, it)
           }
       }
       is Answer.Text -> {
           TextAnswer(Modifier.padding(start = NORMAL_PADDING), option)
       }
    }


}
@Composable
private fun ChoiceQuestion(question: Question.Choice,
                           onChecked: (Int, Boolean) -> Unit,
                           onTextChanged: (Int, String) -> Unit,
                           onValueChanged: (Int, Float) -> Unit){
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(text = question.text, fontSize = 20.sp)
        // Only the options scroll; the question text above stays in place however many options
        // there are.
        Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
            // selectedAnswers is read by the same index as options, so it must hold at least one
            // entry per option or this throws. For MutableText and SlidingNumber the same flag
            // also enables the input, so their text or slider can only change once the box is
            // checked; plain Text options have just a checkbox and a label.
            question.options.forEachIndexed { i, option ->
                Spacer(modifier = Modifier.height(32.dp))
                Row(modifier = Modifier.padding(start = HALF_PADDING)) {
                    when(option){
                        is Answer.Text -> {
                            TmcCheckBox(checked = question.selectedAnswers[i], onCheckedChange = {
                                onChecked(i, it)
                            }, Modifier.align(Alignment.CenterVertically))
                            TextAnswer(modifier = Modifier.align(Alignment.CenterVertically), option)
                        }
                        is Answer.MutableText -> {
                            TmcCheckBox(checked = question.selectedAnswers[i], onCheckedChange = {
                                onChecked(i, it)
                            }, Modifier.align(Alignment.CenterVertically))
                            MutableTextAnswer(modifier = Modifier.align(Alignment.CenterVertically).padding(end = NORMAL_PADDING).fillMaxWidth(),
                                option,
                                question.selectedAnswers[i]) {
                                onTextChanged(i, it)
                            }
                        }
                        is Answer.SlidingNumber -> {
                            TmcCheckBox(checked = question.selectedAnswers[i], onCheckedChange = {
                                onChecked(i, it)
                            }, Modifier.align(Alignment.CenterVertically))
                            SlidingDecimalAnswer(modifier = Modifier.align(Alignment.CenterVertically).padding(top = NORMAL_PADDING, end = NORMAL_PADDING), option, question.selectedAnswers[i]) {
                                onValueChanged(i, it)
                            }
                        }
                    }
                }
            }
        }
    }
}
@Composable
private fun TextAnswer(modifier: Modifier = Modifier, text: Answer.Text){
    Text(text = text.text, modifier = modifier)
}
@Composable
private fun MutableTextAnswer(modifier: Modifier = Modifier,
                              text: Answer.MutableText,
                              enabled: Boolean,
                              onTextChanged: (String) -> Unit){
    Column(modifier = modifier) {
        // An empty title is skipped so no blank line sits above the field.
        if (text.title.isNotEmpty()){
            Text(text = text.title)
        }
        LimitedCharacterTextField(modifier = Modifier.fillMaxWidth().padding(top = NORMAL_PADDING),
                              text.text,
                              text.characterLimit,
                              text.maxLines,
                              enabled, onTextChanged)

    }
}
@Composable
private fun LimitedCharacterTextField(modifier: Modifier = Modifier,
                                      text: String,
                                      characterLimit: Int,
                                      maxLines: Int,
                                      enabled: Boolean, onTextChanged: (String) -> Unit) {
    Column(modifier = modifier) {
        Row(modifier = Modifier.align(Alignment.End)){
            // The counter shows the length of the value held in state, not of raw keystrokes, e.g.
            // 12/50 for twelve stored characters against a limit of 50.
            Text(text = "${text.length}/$characterLimit", fontSize = 10.sp)
        }
        // The field is controlled: it shows text and changes only when the callback's value flows
        // back through the view model. Each edit passes through limit(characterLimit) before
        // reaching the callback, so the view model receives that result rather than the raw input.
        OutlinedTextField(
            colors = TextFieldDefaults.outlinedTextFieldColors(textColor = black, disabledTextColor = disabled, focusedBorderColor = primary, unfocusedBorderColor = black, disabledBorderColor = disabled),
            modifier = Modifier.fillMaxWidth(),
            value = text,
            onValueChange = {
            onTextChanged(it.limit(characterLimit))
            },
            maxLines = maxLines,
            enabled = enabled
        )
    }
}
@Composable
private fun SlidingDecimalAnswer(
    modifier: Modifier = Modifier,
    number: Answer.SlidingNumber,
    enabled: Boolean,
    onValueChanged: (Float) -> Unit
    ){
    Column(modifier = modifier) {
        Box(modifier = Modifier.fillMaxWidth()){
            // The range ends sit at the edges and the current value in the middle, all whole
            // numbers.
            Text(text = number.range.start.toString(), modifier = Modifier.align(Alignment.CenterStart), fontSize = 14.sp)
            Text(text = number.value.toString(), modifier = Modifier.align(Alignment.Center), fontSize = 18.sp)
            Text(text = number.range.endInclusive.toString(), modifier = Modifier.align(Alignment.CenterEnd), fontSize = 14.sp)
        }
        // In Compose, steps counts the snap points between the two ends, so a 0..10 range with 9
        // steps stops only on whole numbers, while 0 leaves the slider continuous. Drag values go
        // out unrounded, and the caller converts them.
        Slider(
            enabled = enabled,
            value = number.value.toFloat(),
            onValueChange = onValueChanged,
            valueRange = number.asFloatRange,
            steps = number.steps,
            colors = SliderDefaults.colors(thumbColor = primary, disabledThumbColor = disabled, activeTrackColor = primary, inactiveTrackColor = disabledLight, disabledActiveTrackColor = disabledLight, activeTickColor = Color.White, inactiveTickColor = Color.White, disabledActiveTickColor = Color.White)
        )
    }
}
@Composable
private fun SurveyActionText(modifier: Modifier = Modifier, text: String, enabled: Boolean, onClick: () -> Unit){
    TextButton(onClick, modifier = modifier, enabled = enabled) {
        // The label colour follows enabled by hand, because an explicit text colour overrides the
        // colour the button would otherwise give its content.
        Text(text = text, color = if (enabled) primary else disabled)
    }
}
