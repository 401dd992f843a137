package com.VelneTra.tapemeasurecalculator

import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.VelneTra.tapemeasurecalculator.analytics.TmcAnalytics
import com.VelneTra.tapemeasurecalculator.navigation.TmcNavigator

/**
 * Assembles the top app bar from the shared state, so a change to TopBarState recomposes the
 * title, navigation icon and actions together.
 */
internal class TopAppBarContent(
    private val topBarState: MutableState<TopBarState>,
    private val navigator: TmcNavigator,
    private val analytics: TmcAnalytics
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Navigator and analytics are passed through to the parts that act on taps.
        TopAppBar(
            title = TopBarTitle(topBarState),
            navigationIcon = TopBarNavigationIcon(topBarState, navigator),
            actions = TopBarActions(topBarState, navigator, analytics),
            backgroundColor = secondary,
        )
    }
}
