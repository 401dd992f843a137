/*
 * Lays out the top bar's action row: four slots, for import/export, history, settings and the skip
 * text, each animate in or out as the matching flag in the shared TopBarState changes. The icon
 * slots share one helper that draws a white icon and runs a tap handler. History and settings log
 * an analytics event before navigating, import/export navigates straight away, and skip makes the
 * calculator the root.
 */
package com.VelneTra.tapemeasurecalculator

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.VelneTra.tapemeasurecalculator.analytics.AnalyticsItem
import com.VelneTra.tapemeasurecalculator.analytics.TmcAnalytics
import com.VelneTra.tapemeasurecalculator.navigation.TmcDestination
import com.VelneTra.tapemeasurecalculator.navigation.TmcNavigator

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import tmc.composeapp.generated.resources.Res
import tmc.composeapp.generated.resources.export_title
import tmc.composeapp.generated.resources.history_title
import tmc.composeapp.generated.resources.ic_history
import tmc.composeapp.generated.resources.ic_import_export
import tmc.composeapp.generated.resources.ic_settings
import tmc.composeapp.generated.resources.settings_title

internal class TopBarActions(
    private val topBarState: MutableState<TopBarState>,
    private val navigator: TmcNavigator,
    private val analytics: TmcAnalytics
) : @Composable ((RowScope) -> Unit) {

    @Composable
    override fun invoke(rowScope: RowScope) {
        // The slots are added in this order, so the visible actions sit in the row as
        // import/export, history, settings, then skip; AnimatedVisibility is called on rowScope to
        // use its RowScope form.
        rowScope.AnimatedVisibility(
            visible = topBarState.value.displayImportExportIcon,
            content = { ExportIconContent(navigator)(this) }
        )
        rowScope.AnimatedVisibility(
            visible = topBarState.value.displayHistoryIcon,
            content = {
                HistoryIconContent(
                    analytics = analytics,
                    navigator = navigator
                )(this)
            }
        )
        rowScope.AnimatedVisibility(
            visible = topBarState.value.displaySettingsIcon,
            content = {
                SettingsIconContent(
                    analytics = analytics,
                    navigator = navigator
                )(this)
            }
        )
        // Skip is the only text action; it shows on tutorial screens, which set displaySkipText
        // and clear the three icon flags.
        rowScope.AnimatedVisibility(
            visible = topBarState.value.displaySkipText,
            content = { SkipTextAction(navigator)(this) }
        )
    }
}

/**
 * One top bar icon; its content description is the title of the screen it opens.
 */
@Composable
private fun TopBarIcon(icon: DrawableResource, description: StringResource, onClick: () -> Unit) {
    // The description comes from a string resource, so accessibility services read out the target
    // screen's title in the current language.
    IconButton(onClick = onClick) {
        Icon(painter = painterResource(icon), contentDescription = stringResource(description), tint = white)
    }
}

internal class ExportIconContent(private val navigator: TmcNavigator) : @Composable ((AnimatedVisibilityScope) -> Unit) {
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        TopBarIcon(Res.drawable.ic_import_export, Res.string.export_title) {
            // Unlike history and settings, opening export logs no analytics event.
            navigator.navigate(TmcDestination.Export)
        }
    }
}

internal class HistoryIconContent(
    private val analytics: TmcAnalytics,
    private val navigator: TmcNavigator,
) : @Composable ((AnimatedVisibilityScope) -> Unit) {
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        TopBarIcon(Res.drawable.ic_history, Res.string.history_title) {
            // Logging happens on the tap, not when the history screen is shown, so other ways of
            // reaching that screen are not counted by this event.
            analytics.log(AnalyticsItem.ViewedHistory)
            navigator.navigate(TmcDestination.History)
        }
    }
}

internal class SettingsIconContent(
    private val analytics: TmcAnalytics,
    private val navigator: TmcNavigator,
) : @Composable ((AnimatedVisibilityScope) -> Unit) {
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        TopBarIcon(Res.drawable.ic_settings, Res.string.settings_title) {
            // Same order as history: log the ViewedSettings event, then navigate to the settings
            // destination.
            analytics.log(AnalyticsItem.ViewedSettings)
            navigator.navigate(TmcDestination.Settings)
        }
    }
}
