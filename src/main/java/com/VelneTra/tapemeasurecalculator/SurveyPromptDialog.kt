/*
 * Shows a modal card with a title, the survey text and two buttons. The grey button and any
 * outside tap or back press call onDismiss. The other button sends CalculatorAction.TakeSurvey to
 * onCalculatorAction. Closing the dialog after taking the survey is left to whoever handles that
 * action.
 */
package com.VelneTra.tapemeasurecalculator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.VelneTra.tapemeasurecalculator.calculator.CalculatorAction
import org.jetbrains.compose.resources.stringResource
import tmc.composeapp.generated.resources.Res
import tmc.composeapp.generated.resources.survey_no_thanks
import tmc.composeapp.generated.resources.survey_title
import tmc.composeapp.generated.resources.take_survey
import tmc.composeapp.generated.resources.usage_survey_text

/** Asks whether to take the usage survey; "Take survey" opens it through CalculatorAction.TakeSurvey. */
@Composable
fun SurveyPromptDialog(
    onDismiss: () -> Unit,
    onCalculatorAction: (CalculatorAction) -> Unit
) {
    // The Dialog's dismiss request and the "no thanks" button share onDismiss, so both ways out
    // behave the same.
    Dialog(onDismissRequest = onDismiss) {
        Card(
            modifier = Modifier
                .background(backGround)
        ) {
            Column(
                modifier = Modifier.padding(NORMAL_PADDING),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(Res.string.survey_title),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = stringResource(Res.string.usage_survey_text),
                    modifier = Modifier.padding(top = NORMAL_PADDING)
                )
                TextButton(
                    onClick = onDismiss,
                    modifier = Modifier.padding(top = NORMAL_PADDING)
                ) {
                    Text(text = stringResource(Res.string.survey_no_thanks), color = Color.Gray)
                }
                // Only the action is sent here; onDismiss is not called, so the dialog stays until
                // the caller stops composing it.
                TextButton(
                    onClick = {
                        onCalculatorAction(CalculatorAction.TakeSurvey)
                    }
                ) { Text(text = stringResource(Res.string.take_survey)) }
            }
        }
    }
}
