package com.VelneTra.tapemeasurecalculator

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

/**
 * The Lato family, read from the app's assets.
 */
val Lato: FontFamily by lazy { FontFamily(Font("font/Lato.ttf", AndroidTMCApp.instance.assets)) }
