/*
 * Builds the app's main content area: a navigation host that maps each destination to its screen,
 * with a banner ad pinned below it. One instance holds the nav controller, navigator, analytics
 * and a shared top bar state. Four routes hand off to content classes, and the other three set the
 * top bar fields themselves before drawing their screen. A picked history entry reaches the
 * calculator through a remembered holder that the history route writes and the calculator content
 * receives.
 */
package com.VelneTra.tapemeasurecalculator

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import org.jetbrains.compose.resources.stringResource
import tmc.composeapp.generated.resources.Res
import tmc.composeapp.generated.resources.history_title
import tmc.composeapp.generated.resources.settings_title
import com.VelneTra.tapemeasurecalculator.analytics.AnalyticsItem
import com.VelneTra.tapemeasurecalculator.analytics.TmcAnalytics
import com.VelneTra.tapemeasurecalculator.history.HistoryScreen
import com.VelneTra.tapemeasurecalculator.navigation.TmcDestination
import com.VelneTra.tapemeasurecalculator.navigation.TmcNavigator
import com.VelneTra.tapemeasurecalculator.platform.AdView
import com.VelneTra.tapemeasurecalculator.platform.adViewHeight
import com.VelneTra.tapemeasurecalculator.settings.SettingsScreen
import com.VelneTra.tapemeasurecalculator.settings.developer.DeveloperMenuScreen

internal class AppNavigationContent(
    private val navController: NavHostController,
    private val navigator: TmcNavigator,
    private val analytics: TmcAnalytics,
    private val topBarState: MutableState<TopBarState>,
) {
    /**
     * As an operator, an instance is called like a composable function with the padding handed
     * down by the enclosing scaffold.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Box(
            modifier = Modifier.fillMaxSize().padding(paddingValues),
            contentAlignment = Alignment.TopStart,
        ) {
            val density = LocalDensity.current
            // Converts the platform-reported ad height to dp with the current density, so the
            // NavHost can reserve that same strip at its bottom.
            val adHeight = with(density) { adViewHeight().toDp() }
            // Remembered in the Box, outside any route, so the value survives moving from History
            // to Calculator; null means no expression has been picked.
            val loadedExpression = remember { mutableStateOf<String?>(null) }
            NavHost(
                navController = navController,
                startDestination = TmcDestination.Splash,
                modifier = Modifier.fillMaxSize().padding(bottom = adHeight).align(Alignment.TopCenter),
            ) {
                // Builds a content object and calls it with the route's animation scope as
                // receiver and its back stack entry.
                composable<TmcDestination.Splash> { SplashContent(topBarState)(this, it) }
                composable<TmcDestination.Calculator> {
                    CalculatorContent(topBarState, loadedExpression)(this, it)
                }
                composable<TmcDestination.TutorialScreen> {
                    CalculatorTutorialContent(navigator, topBarState)(this, it)
                }
                composable<TmcDestination.Export> { ExportContent(topBarState)(this, it) }
                composable<TmcDestination.History> {
                    // Runs on each recomposition of this route: only the up arrow is shown and the
                    // other top bar actions are hidden.
                    topBarState.value = topBarState.value.copy(
                        title = stringResource(Res.string.history_title),
                        displayUpIcon = true,
                        displayHistoryIcon = false,
                        displaySettingsIcon = false,
                        displayImportExportIcon = false,
                        displaySkipText = false,
                    )
                    HistoryScreen { expression ->
                        analytics.log(AnalyticsItem.SelectedHistoryItem(expression))
                        // Set before navigating, so the new Calculator entry is handed the picked
                        // expression when it composes.
                        loadedExpression.value = expression
                        navController.navigate(TmcDestination.Calculator) {
                            // Inclusive pop removes the existing Calculator and everything above
                            // it, History included, so a stack ending [Calculator, History] ends
                            // as [Calculator] with a fresh entry; saveState false drops the old
                            // entry's state rather than keeping it.
                            popUpTo<TmcDestination.Calculator> {
                                inclusive = true
                                saveState = false
                            }
                        }
                    }
                }
                composable<TmcDestination.Settings> {
                    topBarState.value = topBarState.value.copy(
                        title = stringResource(Res.string.settings_title),
                        displayUpIcon = true,
                        displayHistoryIcon = false,
                        displaySettingsIcon = false,
                        displayImportExportIcon = false,
                        displaySkipText = false,
                    )
                    SettingsScreen()
                }
                composable<TmcDestination.DeveloperMenu> {
                    topBarState.value = topBarState.value.copy(
                        title = "Developer Menu",
                        displayUpIcon = true,
                        displayHistoryIcon = false,
                        displaySettingsIcon = false,
                        displayImportExportIcon = false,
                        displaySkipText = false,
                    )
                    DeveloperMenuScreen()
                }
            }
            // Drawn after the NavHost in the same Box, so it sits at bottom center inside the
            // strip the NavHost's bottom padding leaves free.
            AdView(
                true,
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }
    }
}
