/*
 * Renders the splash destination: it clears the shared top bar title and hides every icon and the
 * skip text, then shows the splash screen.
 */
package com.VelneTra.tapemeasurecalculator

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

import com.VelneTra.tapemeasurecalculator.splash.SplashScreen

internal class SplashContent(private val topBarState: MutableState<TopBarState>) :
    @Composable ((AnimatedContentScope, NavBackStackEntry) -> Unit) {

    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Every flag is set off, so no control from an earlier screen stays in the bar while the
        // splash shows.
        topBarState.value = topBarState.value.copy(
            title = "",
            displayUpIcon = false,
            displayHistoryIcon = false,
            displayImportExportIcon = false,
            displaySettingsIcon = false,
            displaySkipText = false
        )
        SplashScreen()
    }
}
