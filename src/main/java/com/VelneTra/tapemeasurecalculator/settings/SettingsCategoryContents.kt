/*
 * Fills a settings category with three toggles. Each toggle starts from a stored preference and is
 * wired to a callback that reports changes to the view model. The builder is called in a fixed
 * order: tape-measure image, then wake lock, then new UI. That call order sets the order in which
 * the toggles are added.
 */
package com.VelneTra.tapemeasurecalculator.settings

import com.VelneTra.tapemeasurecalculator.storage.DataProvider
import com.VelneTra.tapemeasurecalculator.storage.displayTapeMeasureImageStorageKey
import com.VelneTra.tapemeasurecalculator.storage.screenLockEnabledStorageKey
import com.VelneTra.tapemeasurecalculator.storage.useNewUIStorageKey

internal class SettingsCategoryContents(
    private val preferences: DataProvider,
    private val viewModel: SettingsViewModel
) : suspend (SettingsCategoryBuilder) -> Unit {
    override suspend operator fun invoke(builder: SettingsCategoryBuilder) {
        val strings = viewModel.stringsProvider
        // The result of getStrict is passed unchanged as this toggle's initial state.
        preferences.getStrict(displayTapeMeasureImageStorageKey).apply {
            builder.addToggle(
                this,
                strings.getShowTapeMeasureImageSettingsTitle(),
                strings.getShowTapeMeasureImageSettingsDescription(),
                OnShowTapeMeasureToggled(viewModel)
            )
        }
        // The wake-lock entry likewise goes in as-is, paired with its own title, description and
        // callback.
        preferences.getStrict(screenLockEnabledStorageKey).apply {
            builder.addToggle(
                this,
                strings.getWakeLockSettingsTitle(),
                strings.getWakeLockSettingDescription(),
                OnWakeLockToggled(viewModel)
            )
        }
        // Only the stored value is read here; comparing it with true means any value other than
        // true starts the toggle off.
        preferences.getStrict(useNewUIStorageKey).value.apply {
            builder.addToggle(
                this == true,
                strings.getUseNewUiTitle(),
                strings.getUseNewUiDescription(),
                OnUseNewUiToggled(viewModel)
            )
        }
    }
}
