/*
 * Shows the developer menu as a scrollable settings list. The screen gets its view model from
 * Koin, collects the state flow, asks for a load and renders the state's categories through
 * SettingsList. Item actions go back to the view model.
 */
package com.VelneTra.tapemeasurecalculator.settings.developer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.VelneTra.tapemeasurecalculator.settings.SettingsList
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun DeveloperMenuScreen() {
    val viewmodel = koinViewModel<DeveloperMenuViewModel>()
    // Collection follows the lifecycle, so updates pause while the screen is not at least started.
    val state by viewmodel.state.collectAsStateWithLifecycle()
    // Keyed on the view model, so load reruns only when a different instance arrives, not on every
    // recomposition.
    LaunchedEffect(viewmodel) { viewmodel.load() }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SettingsList(
            state.items,
            viewmodel::onSettingsItemAction
        )
    }
}
