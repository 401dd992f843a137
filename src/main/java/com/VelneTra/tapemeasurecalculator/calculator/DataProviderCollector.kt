package com.VelneTra.tapemeasurecalculator.calculator

import com.VelneTra.tapemeasurecalculator.storage.DataProvider
import com.VelneTra.tapemeasurecalculator.storage.getAnswerFormatStorageKey
import com.VelneTra.tapemeasurecalculator.storage.getCurrentValueTypeStorageKey
import com.VelneTra.tapemeasurecalculator.storage.getDisplayTapeMeasureImageStorageKey
import com.VelneTra.tapemeasurecalculator.storage.getEnabledMetricValuesStorageKey
import com.VelneTra.tapemeasurecalculator.storage.getMetricEnabledStorageKey
import com.VelneTra.tapemeasurecalculator.storage.getUseNewUIStorageKey
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Applies each emitted settings snapshot to the calculator and to both UI state flows of the view
 * model.
 */
internal class DataProviderCollector(private val viewModel: CalculatorViewModel) : FlowCollector<DataProvider> {
    override suspend fun emit(dataProvider: DataProvider) {
        val newAnswerFormat = dataProvider.getStrict(getAnswerFormatStorageKey())
        val newValueType = dataProvider.getStrict(getCurrentValueTypeStorageKey())
        val newUseNewUi = dataProvider.getStrict(getUseNewUIStorageKey())
        // The calculator's metric settings are written directly, while the labels and screen state
        // go through atomic flow updates.
        viewModel.calculator.metricEnabled = dataProvider.getStrict(getMetricEnabledStorageKey())
        viewModel.calculator.enabledMetricValues = dataProvider.getStrict(getEnabledMetricValuesStorageKey())
        // The three labels are set together in one update, so collectors never see an answer
        // format label paired with a stale precision.
        viewModel.mutableButtonTextState.update {
            it.copy(
                answerFormatLabel = userFacingString(newAnswerFormat),
                precision = userFacingString(newValueType.precision),
                valueType = userFacingString(newValueType),
            )
        }
        // Any state that is not yet loaded is replaced by a default loaded state before applying the settings.
        viewModel.mutableState.update { currentFrontEndState ->
            (currentFrontEndState as? CalculatorViewModel.State.Loaded ?: CalculatorViewModel.State.Loaded())
                .copy(
                    showTapeMeasureImage = dataProvider.getStrict(getDisplayTapeMeasureImageStorageKey()),
                    useNewUI = newUseNewUi.value ?: false,
                )
        }
    }
}
