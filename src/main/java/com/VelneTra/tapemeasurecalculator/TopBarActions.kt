package com.VelneTra.tapemeasurecalculator

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.VelneTra.tapemeasurecalculator.analytics.TmcAnalytics
import com.VelneTra.tapemeasurecalculator.navigation.TmcNavigator

/**
 * Row-scoped top bar actions; each icon's visibility comes from a flag in the shared TopBarState
 * written by the current screen's content.
 */
internal class TopBarActions(
    private val topBarState: MutableState<TopBarState>,
    private val navigator: TmcNavigator,
    private val analytics: TmcAnalytics
) : @Composable (RowScope.() -> Unit) {

    @Composable
    override fun invoke(rowScope: RowScope) {
        // Each AnimatedVisibility reads its own flag, so the icons animate independently and their
        // order in the row is fixed by the order of these calls.
        rowScope.AnimatedVisibility(
            visible = topBarState.value.displayImportExportIcon,
            content = ExportIconContent(navigator)
        )
        rowScope.AnimatedVisibility(
            visible = topBarState.value.displayHistoryIcon,
            content = HistoryIconContent(
                analytics = analytics,
                navigationController = navigator
            )
        )
        rowScope.AnimatedVisibility(
            visible = topBarState.value.displaySettingsIcon,
            content = SettingsIconContent(
                analytics = analytics,
                navigationController = navigator
            )
        )
        // The skip text shares the row with the icons; only the tutorial content sets its flag to
        // true.
        rowScope.AnimatedVisibility(
            visible = topBarState.value.displaySkipText,
            content = SkipTextAction(navigator)
        )
    }
}
