/*
 * Fixed ARGB colour constants for the theme and widgets. The top byte is alpha, so most colours
 * are opaque, while overlayWhite and DialogOverlay are translucent and let content behind them
 * show through.
 */
package com.VelneTra.tapemeasurecalculator

import androidx.compose.ui.graphics.Color

val primary = Color(0xFF991D1D)
val surface = Color(0xFFFFFFFF)
val onSurface = Color(0xFF000000)
val backGround = Color(0xFFEBEBEB)
val secondaryContainer = Color(0xFFD7D7D7)
val disabled = Color(0xFF6F797A)
val disabledLight = Color(0xFFA4A4A4)
val secondary = Color(0xFF212121)
val operatorButton = Color(0xFF212121)
val numberButton = Color(0xFF121212)
val formatButton = Color(0xFF383838)
val whatsNewHeader = Color(0xFF383838)
val whatsNewVersionHeader = Color(0xFFD9D9D9)

val lightLink = Color(0xFF0000EE)
val overlayWhite = Color(0xE6FAFAFA)
/**
 * Black at alpha 0x66, about 40% opacity.
 */
val DialogOverlay = Color(0x66000000)
val black = Color(0xFF000000)
val white = Color(0xFFFFFFFF)
val tapeMeasureYellow = Color(0xFFF7EB09)
val CheckMarkGreen = Color(0xFF34B233)
