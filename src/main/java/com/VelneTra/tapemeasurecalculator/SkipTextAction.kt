/*
 * Draws the skip button shown in the top bar during tutorials: a text button in white Lato that
 * makes the calculator the new navigation root when tapped.
 */
package com.VelneTra.tapemeasurecalculator

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

import com.VelneTra.tapemeasurecalculator.navigation.TmcDestination
import com.VelneTra.tapemeasurecalculator.navigation.TmcNavigator

import org.jetbrains.compose.resources.stringResource

import tmc.composeapp.generated.resources.Res
import tmc.composeapp.generated.resources.skip

internal class SkipTextAction(private val navigator: TmcNavigator) :
    @Composable ((AnimatedVisibilityScope) -> Unit) {

    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // This is the same navigateAsRoot call the tutorial screen uses when it finishes, so both
        // exits lead to the calculator in the same way.
        TextButton(onClick = { navigator.navigateAsRoot(TmcDestination.Calculator) }) {
            Text(
                text = stringResource(Res.string.skip),
                style = TextStyle(
                    fontFamily = Lato,
                    color = white,
                ),
            )
        }
    }
}
