/*
 * Copies plain text to the Compose clipboard by wrapping it in Android ClipData labelled TMC
 * Answer and setting that as the clip entry.
 */
package com.VelneTra.tapemeasurecalculator.platform

import android.content.ClipData
import android.content.ClipDescription

import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard

class AndroidClipboard: TMCClipboard {
    override suspend fun copyToClipboard(text: String, clipboard: Clipboard) {
        val description = ClipDescription("TMC Answer", arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN))
        val clipData = ClipData(description, ClipData.Item(text))
        val clipEntry = ClipEntry(clipData)
        clipboard.setClipEntry(clipEntry)
    }

}
