/*
 * Suspends, forwarding every calculator state to a CalculatorStateCollector for this view model.
 */
package com.VelneTra.tapemeasurecalculator.calculator

internal suspend fun CalculatorViewModel.collectCalculatorStates() {
    calculator.stateFlow.collect(CalculatorStateCollector(this))
}
