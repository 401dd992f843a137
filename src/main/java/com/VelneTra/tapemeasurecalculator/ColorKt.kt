package com.VelneTra.tapemeasurecalculator

import androidx.compose.ui.graphics.Color

/**
 * Colors are ARGB; the top byte is alpha, FF being opaque.
 */
val Primary = Color(0xFF991D1D)
val Surface = Color(0xFFFFFFFF)
val OnSurface = Color(0xFF000000)
val BackGround = Color(0xFFEBEBEB)
val SecondaryContainer = Color(0xFFD7D7D7)
val Disabled = Color(0xFF6F797A)
val DisabledLight = Color(0xFFA4A4A4)
val Secondary = Color(0xFF212121)
val OperatorButton = Color(0xFF212121)
val NumberButton = Color(0xFF121212)
val FormatButton = Color(0xFF383838)
val WhatsNewHeader = Color(0xFF383838)
val WhatsNewVersionHeader = Color(0xFFD9D9D9)

val LightLink = Color(0xFF0000EE)
/**
 * Alpha E6 makes this white mostly opaque, letting a little show through.
 */
val OverlayWhite = Color(0xE6FAFAFA)
/**
 * Alpha 66 gives a translucent black used behind dialogs.
 */
val DialogOverlay = Color(0x66000000)
val Black = Color(0xFF000000)
val White = Color(0xFFFFFFFF)
val TapeMeasureYellow = Color(0xFFF7EB09)
val CheckMarkGreen = Color(0xFF34B233)
