/*
 * Connects the calculator engine to the screen and keeps user settings in storage. At start, the
 * init block reads the stored settings once and applies them to the calculator and the button
 * labels. It then takes any one-shot info action from the global cache, builds the first Loaded
 * state, and starts the collectors. Later, taps arrive through onCalculatorAction and
 * onInfoAction. These change the calculator or the state flows, write settings to DataStorage in
 * background coroutines and log analytics events. Screen state, button text and calculator state
 * live in three separate MutableStateFlows. Each has a read-only view for the UI.
 */
package com.VelneTra.tapemeasurecalculator.calculator

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.VelneTra.tapemeasurecalculator.analytics.AnalyticsItem
import com.VelneTra.tapemeasurecalculator.analytics.TmcAnalytics
import com.VelneTra.tapemeasurecalculator.cache.GlobalCache
import com.VelneTra.tapemeasurecalculator.cache.InfoAction
import com.VelneTra.tapemeasurecalculator.cache.infoActionCacheKey
import com.VelneTra.tapemeasurecalculator.data.ExpressionRepository
import com.VelneTra.tapemeasurecalculator.di.DispatchProvider
import com.VelneTra.tapemeasurecalculator.info.InfoItem
import com.VelneTra.tapemeasurecalculator.info.InfoItemAction
import com.VelneTra.tapemeasurecalculator.platform.IntentHandler
import com.VelneTra.tapemeasurecalculator.resourceProviders.StringsProvider
import com.VelneTra.tapemeasurecalculator.storage.DataStorage
import com.VelneTra.tapemeasurecalculator.storage.UseNewUI
import com.VelneTra.tapemeasurecalculator.storage.answerFormatStorageKey
import com.VelneTra.tapemeasurecalculator.storage.currentValueTypeStorageKey
import com.VelneTra.tapemeasurecalculator.storage.displayTapeMeasureImageStorageKey
import com.VelneTra.tapemeasurecalculator.storage.enabledMetricValuesStorageKey
import com.VelneTra.tapemeasurecalculator.storage.metricEnabledStorageKey
import com.VelneTra.tapemeasurecalculator.storage.useNewUIStorageKey
import com.VelneTra.tapemeasurecalculator.whats_new.WhatsNewModel
import com.velvadex.parser.calculator.Calculator
import com.velvadex.parser.calculator.CalculatorState
import com.velvadex.parser.calculator.TapeMeasureState

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class CalculatorViewModel(
    internal val calculator: Calculator,
    internal val dataStorage: DataStorage,
    private val solvedExpressionUseCase: SolvedExpressionUseCase,
    private val expressionRepository: ExpressionRepository,
    private val tmcAnalytics: TmcAnalytics,
    private val intentHandler: IntentHandler,
    private val dispatchProvider: DispatchProvider,
    private val globalCache: GlobalCache,
    private val stringsProvider: StringsProvider
) : ViewModel() {

    /**
     * Ids that send InfoItemAction taps back into onInfoAction. Init puts these same values into
     * the InfoItem, so the two ids only need to differ from each other.
     */
    private val dismissUseNewUIInfoHeader = 1000
    private val tryNewUIInfoAction = 1001

    /**
     * Loaded holds a single nullable popupState, so only one popup shows at a time. Setting a new
     * one replaces the old one, and null means no popup.
     */
    sealed class PopupState {
        data object RateAppDialog : PopupState()

        data object SurveyDialog : PopupState()

        data object UsageSurveyBottomSheet : PopupState()

        data class WhatsNewDialog(val whatsNew: WhatsNewModel) : PopupState()
    }

    /**
     * The state is Loading until the first updateAsLoaded call in init. After that it stays Loaded
     * unless setState replaces it.
     */
    sealed interface State {
        data object Loading : State

        data class Loaded(
            val popupState: PopupState? = null,
            val showTapeMeasureImage: Boolean = false,
            val tapeMeasureState: TapeMeasureState? = null,
            val useNewUI: Boolean = true,
            val infoItem: InfoItem? = null
        ) : State
    }

    /**
     * This is null while the state is still Loading. ToggleNewUI reads that null as useNewUI not
     * being true.
     */
    internal val loadedState: State.Loaded? get() = mutableState.value as? State.Loaded

    internal val mutableState = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> = mutableState

    internal val mutableButtonTextState =
        MutableStateFlow(CalculatorButtonText())
    val buttonTextState: StateFlow<CalculatorButtonText>
        get() = mutableButtonTextState

    internal val mutableCalculatorStateFlow = MutableStateFlow(CalculatorState())
    val calculatorStateFlow: StateFlow<CalculatorState>
        get() = mutableCalculatorStateFlow

    /**
     * Ids that match neither constant are ignored. The header is removed from the state at once,
     * while the storage write finishes later on the IO dispatcher. Dismiss stores false and leaves
     * the current useNewUI alone. Try it stores true and switches the state to the new UI straight
     * away.
     */
    fun onInfoAction(id: Int) {
        when (id) {
            dismissUseNewUIInfoHeader -> {
                viewModelScope.launch(dispatchProvider.ioDispatcher) {
                    dataStorage.editSingle(useNewUIStorageKey, UseNewUI(false))
                }
                mutableState.updateAsLoaded { state ->
                    state.copy(infoItem = null)
                }
            }

            tryNewUIInfoAction -> {
                viewModelScope.launch(dispatchProvider.ioDispatcher) {
                    dataStorage.editSingle(useNewUIStorageKey, UseNewUI(true))
                }
                mutableState.updateAsLoaded { state ->
                    state.copy(useNewUI = true, infoItem = null)
                }
            }
        }
    }

    /**
     * The calculator gets the stored format, value type and metric settings before the collectors
     * start. The first calculator states they see therefore already use the saved settings.
     */
    init {
        viewModelScope.launch {
            val dataProvider = dataStorage.getLatest()
            val answerFormat = dataProvider.getStrict(answerFormatStorageKey)
            val valueType = dataProvider.getStrict(currentValueTypeStorageKey)
            calculator.metricEnabled = dataProvider.getStrict(metricEnabledStorageKey)
            calculator.enabledMetricValues = dataProvider.getStrict(enabledMetricValuesStorageKey)
            calculator.setAnswerFormat(answerFormat)
            calculator.setAnswerValueType(valueType)
            mutableButtonTextState.update {
                it.copy(
                    answerFormatText = answerFormat.userFacingString(),
                    precisionText = valueType.precision.userFacingString(),
                    valueTypeText = valueType.userFacingString()
                )
            }
            val showTapeMeasure = dataProvider.getStrict(displayTapeMeasureImageStorageKey)
            val useNewUI = dataProvider.getStrict(useNewUIStorageKey)
            // remove both returns and clears the cached action. The info header or the What's New
            // popup therefore shows once, and a later instance finds null and takes the plain
            // branch.
            when (val infoAction = globalCache.remove(infoActionCacheKey)) {
                is InfoAction.ShowNewUISnackBar -> {
                    mutableState.updateAsLoaded {
                        it.copy(
                            showTapeMeasureImage = showTapeMeasure,
                            useNewUI = useNewUI.value ?: false,
                            infoItem = InfoItem(
                                title = stringsProvider.getNewUiInfoItemTitle(),
                                dismissAction = InfoItemAction(
                                    text = stringsProvider.getInfoItemDismiss(),
                                    actionId = dismissUseNewUIInfoHeader
                                ),
                                infoAction = InfoItemAction(
                                    text = stringsProvider.getInfoItemTryIt(),
                                    actionId = tryNewUIInfoAction
                                )
                            )
                        )
                    }
                }

                is InfoAction.ShowWhatsNew -> {
                    mutableState.updateAsLoaded {
                        it.copy(
                            popupState = PopupState.WhatsNewDialog(infoAction.whatsNewModel),
                            showTapeMeasureImage = showTapeMeasure,
                            useNewUI = useNewUI.value ?: false,
                        )
                    }
                }

                null -> {
                    mutableState.updateAsLoaded {
                        it.copy(
                            showTapeMeasureImage = showTapeMeasure,
                            useNewUI = useNewUI.value ?: false
                        )
                    }
                }
            }
            // These collectors start only after the first Loaded state is set. They run as
            // children of the init coroutine, so they end when viewModelScope is cancelled.
            launch {
                collectCalculatorStates()
            }
            launch {
                collectDataProviderChanges()
            }
        }
    }

    fun loadExpression(expression: String) {
        calculator.setExpression(expression)
    }

    /**
     * Every action type is handled here. Those listed together at the end do nothing in this
     * ViewModel.
     */
    fun onCalculatorAction(action: CalculatorAction) {
        when (action) {
            is CalculatorAction.ButtonPressed -> {
                onButtonPressed(action.buttonId)
            }

            CalculatorAction.DismissPopup -> {
                dismissPopup()
            }

            CalculatorAction.RateAppDialogNoThanks -> {
                dismissPopup()
                tmcAnalytics.log(AnalyticsItem.RateAppNoThanks)
            }

            CalculatorAction.ToggleNewUI -> {
                // Only the stored preference changes here, to the opposite of the current state's.
                // The useNewUI field in the current state follows when the settings flow emits the
                // new value.
                val useNewUI = loadedState?.useNewUI != true
                viewModelScope.launch(dispatchProvider.ioDispatcher) {
                    dataStorage.editSingle(useNewUIStorageKey, UseNewUI(useNewUI))
                }
            }

            // Inside a single storage edit on the IO dispatcher, this calls resetExpressionState.
            // It then closes the popup and logs the choice.
            CalculatorAction.RateAppDialogMaybeLater -> {
                viewModelScope.launch(dispatchProvider.ioDispatcher) {
                    dataStorage.edit { resetExpressionState() }
                }
                dismissPopup()
                tmcAnalytics.log(AnalyticsItem.RateAppMaybeLatter)
            }

            CalculatorAction.RateAppDialogNow -> {
                intentHandler.goToRateApp()
                dismissPopup()
                tmcAnalytics.log(AnalyticsItem.RateAppRateNow)
            }

            is CalculatorAction.ValuesChanged -> {
                // setExpression is skipped when the text is unchanged. A cursor move without
                // typing then only changes the selection.
                if (calculator.currentState.expression != action.text) {
                    calculator.setExpression(action.text)
                }
                calculator.changeSelection(action.newSelection)
            }

            CalculatorAction.TakeSurvey -> {
                mutableState.updateAsLoaded { state ->
                    state.copy(popupState = PopupState.UsageSurveyBottomSheet)
                }
            }

            CalculatorAction.SkipTutorial,
            is CalculatorAction.ClearExpressionArea,
            is CalculatorAction.SetButtonArea,
            is CalculatorAction.SetExpressionArea,
            is CalculatorAction.SetTutorialArea -> {/* no-op */
            }
        }
    }

    /**
     * Each ButtonId maps to one calculator call. The three cycle buttons also save the new value
     * and log it, and EQUALS goes through solveExpression.
     */
    private fun onButtonPressed(buttonId: ButtonId) {
        when (buttonId) {
            ButtonId.ONE -> calculator.insertOne()
            ButtonId.TWO -> calculator.insertTwo()
            ButtonId.THREE -> calculator.insertThree()
            ButtonId.FOUR -> calculator.insertFour()
            ButtonId.FIVE -> calculator.insertFive()
            ButtonId.SIX -> calculator.insertSix()
            ButtonId.SEVEN -> calculator.insertSeven()
            ButtonId.EIGHT -> calculator.insertEight()
            ButtonId.NINE -> calculator.insertNine()
            ButtonId.ZERO -> calculator.insertZero()
            ButtonId.ANSWER_TYPE -> cycleValueType()
            ButtonId.FRACTION -> calculator.insertForwardSlash()
            ButtonId.PRECISION -> cyclePrecision()
            ButtonId.ANSWER_FORMAT -> cycleAnswerFormat()
            ButtonId.DELETE -> calculator.delete()
            ButtonId.DECIMAL -> calculator.insertDecimal()
            ButtonId.EQUALS -> solveExpression()
            ButtonId.ADD -> calculator.addPlusOperator()
            ButtonId.MINUS -> calculator.addMinusOperator()
            ButtonId.TIMES -> calculator.addMultiplyOperator()
            ButtonId.DIVIDE -> calculator.addDivisionOperator()
            ButtonId.NODE_TYPE -> calculator.cycleSelectedNodeValueType()
            ButtonId.TOGGLE_FOOT -> {
                calculator.convertSelectedNodeToFoot()
            }

            ButtonId.TOGGLE_INCH -> {
                calculator.convertSelectedNodeToInch()
            }

            ButtonId.CLEAR -> calculator.clear()
        }
    }

    private fun solveExpression() {
        // The expression is read before solve() because solving replaces it. The saved history
        // and the use case then both get the input.
        val expression = calculator.currentState.expression
        val success = calculator.solve()
        // When solve fails, nothing more happens: no popup change and no history entry.
        if (success) {
            // The popup decision and the history save run as two separate coroutines, so neither
            // waits for the other. The use case may return null, and that clears any popup on
            // screen.
            viewModelScope.launch(dispatchProvider.ioDispatcher) {
                val popupState = solvedExpressionUseCase.expressionSolved(expression)
                // update is an atomic compare-and-set on the flow, so calling it from the IO
                // dispatcher cannot lose changes made at the same time on the main thread.
                mutableState.updateAsLoaded {
                    it.copy(
                        popupState = popupState
                    )
                }
            }
            viewModelScope.launch(dispatchProvider.ioDispatcher) {
                expressionRepository.saveExpression(expression)
            }
        }
    }

    fun dismissPopup() {
        mutableState.updateAsLoaded { state ->
            state.copy(popupState = null)
        }
    }

    /**
     * The calculator moves to the next value type and returns it. That value is saved in a
     * viewModelScope coroutine on the scope's default dispatcher, not the IO dispatcher, and is
     * logged right away.
     */
    private fun cycleValueType() {
        val newValue = calculator.cycleValueType()
        viewModelScope.launch {
            dataStorage.edit { saveValueType(newValue) }
        }
        tmcAnalytics.log(AnalyticsItem.CycledValueType(newValue))
    }

    private fun cyclePrecision() {
        // cyclePrecision returns a value type. Storage gets that whole value through
        // savePrecisionValueType, while analytics logs only its precision.
        val newValue = calculator.cyclePrecision()
        viewModelScope.launch {
            dataStorage.edit { savePrecisionValueType(newValue) }
        }
        tmcAnalytics.log(AnalyticsItem.CycledPrecisions(newValue.precision))
    }

    private fun cycleAnswerFormat() {
        // The new answer format is saved to storage and logged. Init reads this same setting back
        // on the next start.
        val newValue = calculator.cycleAnswerFormat()
        viewModelScope.launch {
            dataStorage.edit { saveAnswerFormat(newValue) }
        }
        tmcAnalytics.log(AnalyticsItem.CycledAnswerFormat(newValue))
    }

    /**
     * In the Loading state the block gets a default Loaded(), so any field it does not set takes
     * that default. For example, a popup set during Loading would arrive with useNewUI true and
     * showTapeMeasureImage false. update may run the block again when another write gets in first,
     * so blocks must have no side effects.
     */
    private inline fun MutableStateFlow<State>.updateAsLoaded(block: (State.Loaded) -> State.Loaded) {
        update {
            if (it is State.Loaded) {
                block(it)
            } else {
                block(State.Loaded())
            }
        }
    }

    /**
     * This replaces the whole state without merging, and it can set the state back to Loading.
     * After that, the next updateAsLoaded starts again from the defaults.
     */
    fun setState(state: State) {
        mutableState.update {
            state
        }
    }
}
