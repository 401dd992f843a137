/*
 * Two actions a settings screen can dispatch, both objects without data.
 */
package com.VelneTra.tapemeasurecalculator.settings

sealed interface SettingsAction {
    data object CountDownDeveloperMenu : SettingsAction
    data object DismissPopup : SettingsAction
}
