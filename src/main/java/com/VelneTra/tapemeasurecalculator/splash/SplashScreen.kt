/*
 * Shows a full-size box with one centred icon and starts loading through the SplashViewModel that
 * Koin provides.
 */
package com.VelneTra.tapemeasurecalculator.splash

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel
import tmc.composeapp.generated.resources.Res
import tmc.composeapp.generated.resources.compose_multiplatform

@Composable
fun SplashScreen() {
    val model = koinViewModel<SplashViewModel>()
    // The Unit key never changes, so loadApp starts once when the screen enters composition, not
    // on each recomposition. It is cancelled if the screen leaves composition.
    LaunchedEffect(Unit) {
        model.loadApp()
    }
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier.fillMaxSize()
    ) {
        // A null contentDescription lets accessibility services skip the icon.
        Icon(
            painter = painterResource(Res.drawable.compose_multiplatform),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
        )
    }

}
