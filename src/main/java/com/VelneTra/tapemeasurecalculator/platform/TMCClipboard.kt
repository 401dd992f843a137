/*
 * Suspend contract for copying text onto a caller-supplied Compose Clipboard.
 */
package com.VelneTra.tapemeasurecalculator.platform

import androidx.compose.ui.platform.Clipboard

interface TMCClipboard {
    suspend fun copyToClipboard(text: String, clipboard: Clipboard)
}
