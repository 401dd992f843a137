/*
 * Renders the export destination: it sets the shared top bar to the export title with only the up
 * icon, so the user can go back, then shows the export screen.
 */
package com.VelneTra.tapemeasurecalculator

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

import com.VelneTra.tapemeasurecalculator.export.ExportScreen

import org.jetbrains.compose.resources.stringResource

import tmc.composeapp.generated.resources.Res
import tmc.composeapp.generated.resources.export_title

internal class ExportContent(private val topBarState: MutableState<TopBarState>) :
    @Composable ((AnimatedContentScope, NavBackStackEntry) -> Unit) {

    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Each screen content sets every top bar flag, so no icon from the previous screen stays
        // visible.
        topBarState.value = topBarState.value.copy(
            title = stringResource(Res.string.export_title),
            displayUpIcon = true,
            displayHistoryIcon = false,
            displayImportExportIcon = false,
            displaySettingsIcon = false,
            displaySkipText = false
        )
        ExportScreen()
    }
}
