/*
 * Renders the calculator destination: it sets the shared top bar state to show the app name with
 * the history, import/export and settings icons, and passes any expression waiting in the shared
 * loaded-expression state to the calculator screen.
 */
package com.VelneTra.tapemeasurecalculator

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

import com.VelneTra.tapemeasurecalculator.calculator.CalculatorScreen

import org.jetbrains.compose.resources.stringResource

import tmc.composeapp.generated.resources.Res
import tmc.composeapp.generated.resources.simple_app_name

internal class CalculatorContent(
    private val topBarState: MutableState<TopBarState>,
    private val loadedExpression: MutableState<String?>
) : @Composable ((AnimatedContentScope, NavBackStackEntry) -> Unit) {

    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        topBarState.value = topBarState.value.copy(
            title = stringResource(Res.string.simple_app_name),
            displayUpIcon = false,
            displayHistoryIcon = true,
            displayImportExportIcon = true,
            displaySettingsIcon = true,
            displaySkipText = false
        )
        // The loaded expression is handed to the screen once and then cleared
        val initialExpression = loadedExpression.value
        // Once cleared, any later run of invoke reads null, so the same expression is not passed
        // into the screen a second time.
        loadedExpression.value = null
        CalculatorScreen(
            expression = initialExpression,
        )
    }
}
