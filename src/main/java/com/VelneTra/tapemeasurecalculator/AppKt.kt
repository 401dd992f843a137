package com.VelneTra.tapemeasurecalculator

import androidx.compose.runtime.Composable

/**
 * The theme wraps empty content, so nothing is shown inside it.
 */
@Composable
fun App() = TMCTheme {
}
