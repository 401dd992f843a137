/*
 * Renders a tutorial destination: it switches the shared top bar to the app name with only the
 * skip text showing, reads the tutorial id from the back stack entry's route, and shows the
 * matching tutorial screen. Both ways out, finishing the tutorial and tapping skip, call
 * navigateAsRoot with the calculator destination.
 */
package com.VelneTra.tapemeasurecalculator

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.VelneTra.tapemeasurecalculator.navigation.TmcDestination
import com.VelneTra.tapemeasurecalculator.navigation.TmcNavigator
import com.VelneTra.tapemeasurecalculator.tutorial.calcualtor.CalculatorTutorialScreen

import org.jetbrains.compose.resources.stringResource

import tmc.composeapp.generated.resources.Res
import tmc.composeapp.generated.resources.simple_app_name

internal class CalculatorTutorialContent(
    private val navigator: TmcNavigator,
    private val topBarState: MutableState<TopBarState>
) : @Composable ((AnimatedContentScope, NavBackStackEntry) -> Unit) {

    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        topBarState.value = topBarState.value.copy(
            title = stringResource(Res.string.simple_app_name),
            displayUpIcon = false,
            displayHistoryIcon = false,
            displayImportExportIcon = false,
            displaySettingsIcon = false,
            displaySkipText = true
        )
        // The entry's arguments are read as a TmcDestination.TutorialScreen route, so this content
        // belongs to that destination only.
        val tutorialId =
            backStackEntry.toRoute<TmcDestination.TutorialScreen>().tutorialId
        // Finishing the tutorial on the screen leads to the calculator as the new root, the same
        // way as the skip text.
        CalculatorTutorialScreen(
            tutorialId = tutorialId,
            goToCalculator = {
                navigator.navigateAsRoot(TmcDestination.Calculator)
            },
        )
    }
}
