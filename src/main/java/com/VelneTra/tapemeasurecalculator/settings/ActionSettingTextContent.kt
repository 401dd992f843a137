/*
 * Shows an action setting's text in a row, colored with lightLink, as a composable that extends
 * RowScope.
 */
package com.VelneTra.tapemeasurecalculator.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.VelneTra.tapemeasurecalculator.lightLink

class ActionSettingTextContent(private val item: SettingsItem.Action) {

    @Composable
    fun RowScope.Content() {
        Text(
            text = item.actionText,
            color = lightLink
        )
    }
}
