/*
 * Applies each stored settings snapshot to the view model. The metric options are set directly on
 * the calculator, the answer format and value type become button labels, and the image and UI
 * switches go into the loaded state. Every key is read with getStrict, so each emission overwrites
 * all of these fields together.
 */
package com.VelneTra.tapemeasurecalculator.calculator

import com.VelneTra.tapemeasurecalculator.storage.DataProvider
import com.VelneTra.tapemeasurecalculator.storage.answerFormatStorageKey
import com.VelneTra.tapemeasurecalculator.storage.currentValueTypeStorageKey
import com.VelneTra.tapemeasurecalculator.storage.displayTapeMeasureImageStorageKey
import com.VelneTra.tapemeasurecalculator.storage.enabledMetricValuesStorageKey
import com.VelneTra.tapemeasurecalculator.storage.metricEnabledStorageKey
import com.VelneTra.tapemeasurecalculator.storage.useNewUIStorageKey
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class DataProviderCollector(private val viewModel: CalculatorViewModel) : FlowCollector<DataProvider> {
    override suspend fun emit(dataProvider: DataProvider) {
        val newAnswerFormat = dataProvider.getStrict(answerFormatStorageKey)
        val newValueType = dataProvider.getStrict(currentValueTypeStorageKey)
        // This value may be null; the state update below treats null as false.
        val newUseNewUi = dataProvider.getStrict(useNewUIStorageKey)
        viewModel.calculator.metricEnabled = dataProvider.getStrict(metricEnabledStorageKey)
        viewModel.calculator.enabledMetricValues = dataProvider.getStrict(enabledMetricValuesStorageKey)
        viewModel.mutableButtonTextState.update {
            // The precision label comes from the value type's precision, so a new value type
            // changes both the precision and value type labels.
            it.copy(
                answerFormatText = newAnswerFormat.userFacingString(),
                precisionText = newValueType.precision.userFacingString(),
                valueTypeText = newValueType.userFacingString(),
            )
        }
        // Any state that is not yet loaded is replaced by a default loaded state before applying the settings.
        viewModel.mutableState.update { currentFrontEndState ->
            (currentFrontEndState as? CalculatorViewModel.State.Loaded ?: CalculatorViewModel.State.Loaded())
                .copy(
                    showTapeMeasureImage = dataProvider.getStrict(displayTapeMeasureImageStorageKey),
                    useNewUI = newUseNewUi.value ?: false,
                )
        }
    }
}
