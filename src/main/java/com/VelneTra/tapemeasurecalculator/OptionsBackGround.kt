package com.VelneTra.tapemeasurecalculator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Covers the screen with the overlay colour and shows a message above the given content, for
 * work that is still running.
 */
@Composable
fun OptionsBackGround(text: String, content: @Composable () -> Unit) {
    // Text and content are both centred on the whole screen. overlayWhite is slightly translucent,
    // so the screen below shows faintly.
    Column(
        modifier = Modifier.fillMaxSize().background(overlayWhite),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The text is always black, whatever the theme, because it sits on the near-white overlay.
        Text(text = text, color = black)
        content()
    }
}
