/*
 * Renders the settings screen: a SettingsViewModel is obtained from Koin, its state flow is
 * collected with lifecycle awareness, and loading is requested once. A centred spinner shows while
 * the state is Loading, and LoadedView shows once it is Loaded. LoadedView shows at most one
 * popup, chosen by the popup state, above a scrollable column holding the settings list and the
 * version text. User actions go back to the view model through the two callbacks, and dismissing
 * either popup sends DismissPopup.
 */
package com.VelneTra.tapemeasurecalculator.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.VelneTra.tapemeasurecalculator.NORMAL_PADDING
import com.VelneTra.tapemeasurecalculator.black
import com.VelneTra.tapemeasurecalculator.survey.SurveyComposable
import com.VelneTra.tapemeasurecalculator.whats_new.WhatsNewDialog
import org.koin.androidx.compose.koinViewModel

@Composable
fun SettingsScreen() {
    val viewModel: SettingsViewModel = koinViewModel()
    val state by viewModel.stateFlow.collectAsStateWithLifecycle()
    // Keyed on Unit, so loadState runs when the screen enters composition and not on each
    // recomposition. It runs again only if the screen leaves composition and comes back.
    LaunchedEffect(Unit) {
        viewModel.loadState()
    }

    // Binding the state to a local val allows the smart cast to Loaded, which the delegated
    // property alone does not allow.
    when(val screenState = state){
        is SettingsViewModel.State.Loading -> LoadingView()
        is SettingsViewModel.State.Loaded -> LoadedView(state = screenState,
            onSettingAction = viewModel::onSettingsAction,
            onSettingsItemAction = viewModel::onSettingsItemAction)
    }
}

@Composable
fun LoadingView(){
    Box(Modifier.fillMaxSize()){
        CircularProgressIndicator(Modifier.align(Alignment.Center))
    }
}

@Composable
fun LoadedView(
    state: SettingsViewModel.State.Loaded,
    onSettingAction: (action: SettingsAction) -> Unit,
    onSettingsItemAction: (action: SettingsItemAction) -> Unit
){

    // Copied to a local so the when branch can smart-cast it to WhatsNew and read whatsNew.
    val popupState = state.popupState
    when(popupState){
        is SettingsViewModel.SettingsPopupState.WhatsNew -> {
            WhatsNewDialog(whatsNew = popupState.whatsNew,
                onDismiss = { onSettingAction(SettingsAction.DismissPopup)})
        }
        SettingsViewModel.SettingsPopupState.Survey -> {
            SurveyComposable(surveyId = "UsageSurveyId",
                onDismissRequest = { onSettingAction(SettingsAction.DismissPopup)}
            )
        }
        // No popup is pending, so only the column below is drawn.
        null -> {}
    }
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .testTag("settingsContainer")
    ) {
        SettingsList(state.settingsItems, onSettingsItemAction)
        if(state.isDebugMode){
            // Remembered so the same source survives recompositions. With indication set to null,
            // taps show no ripple, so the countdown gives no visual hint.
            val interactionSource = remember { MutableInteractionSource() }
            // Tapping the version text counts down towards the developer menu
            Box(Modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onSettingAction(SettingsAction.CountDownDeveloperMenu) }
            )){
                Text(text = "Version: " + state.appVersion,
                    modifier = Modifier.padding(NORMAL_PADDING), color = black)
            }

        } else {
            // Outside debug mode the version text is plain, and tapping it does nothing.
            Text(text = "Version: " + state.appVersion,
                modifier = Modifier.padding(NORMAL_PADDING), color = black)
        }
    }
}
