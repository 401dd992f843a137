/*
 * Builds the app's top bar from the shared TopBarState that each screen content writes. The title,
 * the optional up icon and the row of actions are separate composables that each read that state,
 * so the bar changes whenever a screen sets new values. Navigation and analytics are passed down
 * to the pieces that act on taps.
 */
package com.VelneTra.tapemeasurecalculator

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.VelneTra.tapemeasurecalculator.analytics.TmcAnalytics
import com.VelneTra.tapemeasurecalculator.navigation.TmcNavigator

import org.jetbrains.compose.resources.painterResource

import tmc.composeapp.generated.resources.Res
import tmc.composeapp.generated.resources.ic_arrow_back

internal class TopAppBarContent(
    private val topBarState: MutableState<TopBarState>,
    private val navigator: TmcNavigator,
    private val analytics: TmcAnalytics
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // New TopBarTitle, TopBarNavigationIcon and TopBarActions objects are created inside each
        // slot and invoked at once; they hold only references to the shared state and services, so
        // creating them on each composition loses nothing.
        TopAppBar(
            title = { TopBarTitle(topBarState)() },
            navigationIcon = { TopBarNavigationIcon(topBarState, navigator)() },
            actions = { TopBarActions(topBarState, navigator, analytics)(this) },
            backgroundColor = secondary,
        )
    }
}

/**
 * The title written by the current screen.
 */
internal class TopBarTitle(private val topBarState: MutableState<TopBarState>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text = topBarState.value.title, color = white)
    }
}

/**
 * The up icon, shown only while the current screen asks for it; tapping it goes back a screen.
 */
internal class TopBarNavigationIcon(
    private val topBarState: MutableState<TopBarState>,
    private val navigator: TmcNavigator,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (topBarState.value.displayUpIcon) {
            IconButton(onClick = { navigator.navigateUp() }) {
                Icon(painter = painterResource(Res.drawable.ic_arrow_back), contentDescription = "Back", tint = white)
            }
        }
    }
}
