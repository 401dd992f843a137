package com.VelneTra.tapemeasurecalculator.platform

interface IntentHandler {
    /**
     * Opens the app's store listing so the user can rate it.
     */
    fun goToRateApp()

    /**
     * Sends the expressions out of the app; [onError] runs when nothing can take them.
     */
    fun exportExpressions(expressions: List<String>, onError: () -> Unit)
}
