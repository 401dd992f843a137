/*
 * Describes a top bar as a title plus flags for which icons and skip text appear, all off by
 * default.
 */
package com.VelneTra.tapemeasurecalculator

import kotlinx.serialization.Serializable

@Serializable
data class TopBarState(
    val title: String = "",
    val displayUpIcon: Boolean = false,
    val displayHistoryIcon: Boolean = false,
    val displaySettingsIcon: Boolean = false,
    val displayImportExportIcon: Boolean = false,
    val displaySkipText: Boolean = false,
)
