/*
 * Shows a modal prompt asking the user to rate the app, with a title, a message and three choices,
 * and logs an analytics event when it appears. Each button only forwards its own CalculatorAction
 * to the caller and never calls onDismiss, so whoever handles those actions must hide the dialog.
 * onDismiss runs only when the user dismisses the dialog without choosing.
 */
package com.VelneTra.tapemeasurecalculator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.VelneTra.tapemeasurecalculator.analytics.AnalyticsItem
import com.VelneTra.tapemeasurecalculator.analytics.TmcAnalytics
import com.VelneTra.tapemeasurecalculator.calculator.CalculatorAction
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import org.koin.compose.getKoin
import tmc.composeapp.generated.resources.Res
import tmc.composeapp.generated.resources.rate_app_dialog_content
import tmc.composeapp.generated.resources.rate_app_dialog_title

@Composable
fun RateAppDialog(
    onDismiss: () -> Unit,
    onCalculatorAction: (CalculatorAction) -> Unit
) {
    // The analytics event is logged once per display, not on each recomposition.
    val analytics = getKoin().get<TmcAnalytics>()
    // Keying the effect on Unit runs it when the dialog enters composition; if the dialog leaves
    // and is shown again, the effect restarts and logs again.
    LaunchedEffect(Unit) { analytics.log(AnalyticsItem.RateAppDialogDisplayed) }
    // With default dialog properties, onDismissRequest fires on a back press or a tap outside the
    // dialog, not on any of the buttons below.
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
                    text = stringResource(Res.string.rate_app_dialog_title),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = stringResource(Res.string.rate_app_dialog_content),
                    modifier = Modifier.padding(top = NORMAL_PADDING)
                )
                // The choices are ordered from declining to accepting, and they map to
                // RateAppDialogNoThanks, RateAppDialogMaybeLater and RateAppDialogNow.
                TextButton(
                    onClick = {
                        onCalculatorAction(CalculatorAction.RateAppDialogNoThanks)
                    },
                    modifier = Modifier.padding(top = NORMAL_PADDING)
                ) {
                    Text(text = "No thanks", color = Color.Gray)
                }
                TextButton(
                    onClick = {
                        onCalculatorAction(CalculatorAction.RateAppDialogMaybeLater)
                    }
                ) { Text(text = "Maybe later") }
                TextButton(
                    onClick = {
                        onCalculatorAction(CalculatorAction.RateAppDialogNow)
                    }
                ) { Text(text = "Sure!") }
            }
        }
    }
}


@Preview
@Composable
fun PreviewRateApp() {
    // Both callbacks are no-ops here, so the buttons and dismissal do nothing in the preview.
    RateAppDialog({}, {})
}
