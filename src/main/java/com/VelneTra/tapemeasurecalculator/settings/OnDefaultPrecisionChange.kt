/*
 * Wraps the view model's default-precision handler as a function value that receives the selected
 * precision choice.
 */
package com.VelneTra.tapemeasurecalculator.settings

import com.velvadex.parser.FractionPrecision

internal class OnDefaultPrecisionChange(private val viewModel: SettingsViewModel) :
    (Choice<FractionPrecision>) -> Unit {
    override operator fun invoke(choice: Choice<FractionPrecision>) {
        viewModel.onDefaultPrecisionChange(choice)
    }
}
