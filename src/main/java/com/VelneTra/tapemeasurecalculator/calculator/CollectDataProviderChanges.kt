/*
 * Suspends, forwarding every stored settings snapshot to a DataProviderCollector for this view
 * model.
 */
package com.VelneTra.tapemeasurecalculator.calculator

internal suspend fun CalculatorViewModel.collectDataProviderChanges() {
    dataStorage.dataProvider.collect(DataProviderCollector(this))
}
