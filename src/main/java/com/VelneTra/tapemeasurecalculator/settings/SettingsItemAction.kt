/*
 * Models user actions on settings items, each addressing its target by category index and the
 * item's index within that category; being sealed, consumers can handle every action in an
 * exhaustive when.
 */
package com.VelneTra.tapemeasurecalculator.settings

sealed interface SettingsItemAction {
    val settingsCategoryIndex: Int
    val settingsItemIndex: Int

    data class ToggleItem(
        override val settingsCategoryIndex: Int,
        override val settingsItemIndex: Int
    ) : SettingsItemAction

    data class ExpandableToggle(
        override val settingsCategoryIndex: Int,
        override val settingsItemIndex: Int
    ) : SettingsItemAction

    data class TextChange(
        override val settingsCategoryIndex: Int,
        override val settingsItemIndex: Int,
        val text: String
    ) : SettingsItemAction

    /**
     * The star-projected Choice lets one action type carry choices of any value type.
     */
    data class SelectChoice (
        override val settingsCategoryIndex: Int,
        override val settingsItemIndex: Int,
        val choice: Choice<*>
    ) : SettingsItemAction

}
