/*
 * Function value that passes the order-of-operations switch state straight to the view model.
 */
package com.VelneTra.tapemeasurecalculator.settings

internal class OnOrderOfOperationsToggled(private val viewModel: SettingsViewModel) :
    (Boolean) -> Unit {

    override operator fun invoke(isToggled: Boolean) {
        viewModel.onOrderOfOperationsToggled(isToggled)
    }
}
