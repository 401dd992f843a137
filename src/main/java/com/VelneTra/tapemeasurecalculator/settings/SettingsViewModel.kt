/*
 * Holds the settings screen state in a StateFlow that starts as Loading and becomes Loaded once
 * loadState reads one storage snapshot and builds every category through SettingsBuilder. The
 * setting callbacks wired into those categories write new values to DataStorage on the IO
 * dispatcher, and some also log analytics. None of them rebuild the state, so the shown list
 * changes only when loadState runs again or updateCategories or setState is called. Popup and
 * category edits go through updateState, which applies only to a Loaded state. A debounced counter
 * writes the flag that later reveals the developer menu action.
 */
package com.VelneTra.tapemeasurecalculator.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.VelneTra.tapemeasurecalculator.analytics.AnalyticsItem
import com.VelneTra.tapemeasurecalculator.analytics.TmcAnalytics
import com.VelneTra.tapemeasurecalculator.cache.GlobalCache
import com.VelneTra.tapemeasurecalculator.cache.InfoAction
import com.VelneTra.tapemeasurecalculator.cache.infoActionCacheKey
import com.VelneTra.tapemeasurecalculator.di.DispatchProvider
import com.VelneTra.tapemeasurecalculator.navigation.TmcDestination
import com.VelneTra.tapemeasurecalculator.navigation.TmcNavigator
import com.VelneTra.tapemeasurecalculator.platform.platform
import com.VelneTra.tapemeasurecalculator.platform.ResourceManager
import com.VelneTra.tapemeasurecalculator.resourceProviders.StringsProvider
import com.VelneTra.tapemeasurecalculator.storage.DataProvider
import com.VelneTra.tapemeasurecalculator.storage.DataStorage
import com.VelneTra.tapemeasurecalculator.storage.UseNewUI
import com.VelneTra.tapemeasurecalculator.storage.defaultValueTypeStorageKey
import com.VelneTra.tapemeasurecalculator.storage.displayTapeMeasureImageStorageKey
import com.VelneTra.tapemeasurecalculator.storage.enabledMetricValuesStorageKey
import com.VelneTra.tapemeasurecalculator.storage.metricEnabledStorageKey
import com.VelneTra.tapemeasurecalculator.storage.orderOfOpsStorageKey
import com.VelneTra.tapemeasurecalculator.storage.screenLockEnabledStorageKey
import com.VelneTra.tapemeasurecalculator.storage.showDeveloperMenuStorageKey
import com.VelneTra.tapemeasurecalculator.storage.useNewUIStorageKey
import com.VelneTra.tapemeasurecalculator.whats_new.WhatsNewModel
import com.velvadex.logger.LogController
import com.velvadex.parser.FractionPrecision
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Implements SettingsController, so the category builders can read and replace the current
 * categories through settingsCategories and updateCategories.
 */
class SettingsViewModel(
    private val analytics: TmcAnalytics,
    internal val dataStorage: DataStorage,
    private val navigator: TmcNavigator,
    private val rawResourceManager: ResourceManager,
    private val applicationCache: GlobalCache,
    internal val stringsProvider: StringsProvider,
    private val dispatchProvider: DispatchProvider,
) : ViewModel(), SettingsController {

    /**
     * While the state is Loading, settingsCategories returns an empty list and updateState refuses
     * every edit.
     */
    private val mutableState = MutableStateFlow<State>(State.Loading)
    val stateFlow: StateFlow<State>
        get() = mutableState

    /**
     * When the counter's callback fires, it stores showDeveloperMenu as true. The Misc category
     * shows the developer menu action only after getLoadedState rebuilds the state from storage
     * with that flag set.
     */
    private val debouncedCounter = DebouncedCounter(goal = 10, debounce = 300L) {
        viewModelScope.launch(dispatchProvider.ioDispatcher) {
            dataStorage.editSingle(showDeveloperMenuStorageKey, true)
        }
    }

    override val settingsCategories: List<SettingsCategory>
        get() = (stateFlow.value as? State.Loaded)?.settingsItems ?: emptyList()

    /**
     * Replaces only the category list, so the popup, version and debug fields of the Loaded state
     * are kept; while Loading, the call is logged and ignored.
     */
    override fun updateCategories(categories: List<SettingsCategory>) {
        updateState { oldState -> oldState.copy(settingsItems = categories) }
    }

    /**
     * Assigns a fresh Loaded state, so any popup that was open is dropped; calling this again
     * rebuilds everything from the latest storage snapshot.
     */
    fun loadState() {
        viewModelScope.launch(dispatchProvider.ioDispatcher) {
            mutableState.value = getLoadedState()
        }
    }

    sealed class State {

        /**
         * popupState is null when no popup is shown. appVersion and isDebugMode are filled from
         * the platform in getLoadedState.
         */
        data class Loaded(
            val settingsItems: List<SettingsCategory> = emptyList(),
            val popupState: SettingsPopupState? = null,
            val appVersion: String = "",
            val isDebugMode: Boolean = false,
        ) : State()

        data object Loading : State()
    }

    /**
     * The state holds at most one popup at a time. DismissPopup clears it, and onShowWhatsNew sets
     * the WhatsNew case.
     */
    sealed interface SettingsPopupState {
        data class WhatsNew(val whatsNew: WhatsNewModel) : SettingsPopupState

        data object Survey : SettingsPopupState
    }

    fun onSettingsAction(action: SettingsAction) {
        when (action) {
            is SettingsAction.DismissPopup -> {
                updateState { it.copy(popupState = null) }
            }

            is SettingsAction.CountDownDeveloperMenu -> {
                // Each tap is handed to the debounced counter; this path itself writes nothing to
                // storage.
                debouncedCounter.increment()
            }
        }
    }

    /**
     * Analytics is logged before the storage write starts. The write keeps the rest of the stored
     * value: for example, a stored Sixteenth value with ThirtySecond picked becomes a copy of that
     * value that differs only in its precision.
     */
    internal fun onDefaultPrecisionChange(newChoice: Choice<FractionPrecision>) {
        analytics.log(AnalyticsItem.SetDefaultPrecision(newChoice.value))
        viewModelScope.launch(dispatchProvider.ioDispatcher) {
            val newPrecision = dataStorage.getLatest()
                .getStrict(defaultValueTypeStorageKey).copy(newChoice.value)
            dataStorage.editSingle(
                defaultValueTypeStorageKey, newPrecision
            )
        }
    }

    /**
     * Turns the whole metric group on or off; the separate meters, centimeters and millimeters
     * flags are left untouched.
     */
    internal fun onEnableMetricValuesToggled(newValue: Boolean) {
        analytics.log(AnalyticsItem.EnableMetricValuesToggled(newValue))
        viewModelScope.launch(dispatchProvider.ioDispatcher) {
            dataStorage.editSingle(
                metricEnabledStorageKey, newValue
            )
        }
    }

    /**
     * The choice's own selected state is ignored; the stored flag for the unit is simply inverted.
     * For example, "cm" with centimetersEnabled true stores false. Any other value writes the
     * current values back unchanged.
     */
    internal fun onToggleMetricValue(
        newChoice: Choice<String>
    ) {
        viewModelScope.launch(dispatchProvider.ioDispatcher) {
            var currentValues = dataStorage.getLatest()
                .getStrict(enabledMetricValuesStorageKey)
            currentValues = when (newChoice.value) {
                "m" -> currentValues.copy(metersEnabled = !currentValues.metersEnabled)
                "cm" -> currentValues.copy(centimetersEnabled = !currentValues.centimetersEnabled)
                "mm" -> currentValues.copy(millimetersEnabled = !currentValues.millimetersEnabled)
                else -> currentValues
            }

            dataStorage.editSingle(enabledMetricValuesStorageKey, currentValues)
        }
    }

    /**
     * The analytics call runs right after the write is launched, so it does not wait for the write
     * to finish or depend on it succeeding.
     */
    internal fun onOrderOfOperationsToggled(isToggled: Boolean) {
        viewModelScope.launch(dispatchProvider.ioDispatcher) {
            dataStorage.editSingle(
                orderOfOpsStorageKey, isToggled
            )
        }
        analytics.log(AnalyticsItem.ToggledOrderOfOperations(isToggled))
    }

    internal fun onShowTapeMeasureToggled(isToggled: Boolean) {
        viewModelScope.launch(dispatchProvider.ioDispatcher) {
            dataStorage.editSingle(
                displayTapeMeasureImageStorageKey, isToggled
            )
        }
        analytics.log(AnalyticsItem.ToggledShowTapeMeasureImage(isToggled))
    }

    /**
     * This toggle writes the screen-lock key and logs no analytics event.
     */
    internal fun onWakeLockToggled(isToggled: Boolean) {
        viewModelScope.launch(dispatchProvider.ioDispatcher) {
            dataStorage.editSingle(
                screenLockEnabledStorageKey, isToggled
            )
        }
    }

    /**
     * The flag is stored wrapped in UseNewUI rather than as a bare Boolean.
     */
    internal fun onUseNewUIToggled(isToggled: Boolean) {
        viewModelScope.launch(dispatchProvider.ioDispatcher) {
            dataStorage.editSingle(
                useNewUIStorageKey, UseNewUI(isToggled)
            )

            // Only a pending ShowNewUISnackBar is removed from the global cache; any other info
            // action stays in place.
            if (applicationCache.get(infoActionCacheKey) is InfoAction.ShowNewUISnackBar) {
                applicationCache.remove(infoActionCacheKey)
            }
        }
        analytics.log(AnalyticsItem.ToggleUseNewUI(isToggled))
    }

    /**
     * Tutorial screen index 0 opens the intro tutorial, and startFractionTutorial uses index 1.
     */
    internal fun startIntroTutorial() {
        analytics.log(AnalyticsItem.ClickedIntroTutorial)
        navigator.navigate(TmcDestination.TutorialScreen(0))
    }

    internal fun startFractionTutorial() {
        analytics.log(AnalyticsItem.ClickedFractionTutorial)
        navigator.navigate(TmcDestination.TutorialScreen(1))
    }

    /**
     * The JSON is read and decoded off the main thread. If the text does not match WhatsNewModel,
     * decodeFromString throws inside the coroutine and popupState is never set.
     */
    internal fun onShowWhatsNew() {
        viewModelScope.launch(dispatchProvider.ioDispatcher) {
            val whatsNewData = Json.decodeFromString<WhatsNewModel>(
                rawResourceManager.getWhatsNewJsonString()
            )

            updateState { currentState ->
                currentState.copy(
                    popupState = SettingsPopupState.WhatsNew(whatsNewData)
                )
            }
        }
    }

    internal fun onOpenDeveloperMenu() {
        navigator.navigate(TmcDestination.DeveloperMenu)
    }

    /**
     * Writes through MutableStateFlow.update, so block always sees the latest state. When the
     * state is not Loaded, the current state is returned unchanged and an error is logged instead.
     */
    private fun updateState(block: (State.Loaded) -> State) {
        mutableState.update { currentState ->
            (currentState as? State.Loaded)?.let {
                block(it)
            } ?: run {
                LogController.logError("Attempted to update SettingsViewModel State but it was not in State.Loaded as expected")
                currentState
            }
        }
    }

    /**
     * Builds the UI category from the given data snapshot; the toggles are in SettingsCategoryContents.
     */
    internal suspend fun uiSettingsCategory(builder: SettingsCategoryBuilder, dataProvider: DataProvider) {
        // Passes this view model along so the UI toggles can call its callbacks, such as
        // onShowTapeMeasureToggled and onWakeLockToggled.
        SettingsCategoryContents(dataProvider, this).invoke(builder)
    }

    /**
     * Every value and selection comes from a single getLatest snapshot, so each category reflects
     * the same stored state. Changes made later are not picked up until this runs again.
     */
    private suspend fun getLoadedState(): State.Loaded {
        val dataProvider = dataStorage.getLatest()
        val appPlatform = platform
        // Decides which of the three precision choices starts selected; exactly one matches when
        // the stored precision is one of these three.
        val currentPrecision =
            dataProvider.getStrict(defaultValueTypeStorageKey).precision

        // names of the precision choices
        val sixteenth = stringsProvider.getSixteenth()
        val thirtySecond = stringsProvider.getThirtySecond()
        val sixtyFourth = stringsProvider.getSixtyFourth()

        // Read once here and captured by the metric choice lambdas below.
        val enabledMetricValues = dataProvider.getStrict(enabledMetricValuesStorageKey)

        // Categories appear in the order they are added: Calculator, UI, Tutorial, Misc.
        val settingsBuilder = SettingsBuilder().apply {
            addCategorySuspend(title = stringsProvider.getCalculatorSettingsCategory()) {
                addMultipleChoice<FractionPrecision>(
                    title = stringsProvider.getDefaultFractionPrecisionSettingsTitle(),
                    description = stringsProvider.getDefaultFractionPrecisionSettingsDescription(),
                    true,
                    onChanged = ::onDefaultPrecisionChange,
                    multipleChoiceBuilder = {
                        addChoice(
                            sixteenth,
                            FractionPrecision.Sixteenth,
                            currentPrecision == FractionPrecision.Sixteenth
                        )
                        addChoice(
                            thirtySecond,
                            FractionPrecision.ThirtySecond,
                            currentPrecision == FractionPrecision.ThirtySecond
                        )
                        addChoice(
                            sixtyFourth,
                            FractionPrecision.SixtyFourth,
                            currentPrecision == FractionPrecision.SixtyFourth
                        )
                    }
                )
                // The child multiple choice is built with false where the precision choice passes
                // true. Its choices start selected from the stored per-unit flags.
                addExpandableToggle(
                    isToggled = dataProvider.getStrict(metricEnabledStorageKey),
                    title = stringsProvider.getMetricValuesEnabledSettingTitle(),
                    description = stringsProvider.getMetricValuesEnabledSettingDescription(),
                    onChanged = ::onEnableMetricValuesToggled,
                    childrenBuilder = {
                        addMultipleChoice<String>(
                            title = "Enabled Metric Values",
                            description = "Metric values that will be enabled.",
                            false,
                            onChanged = ::onToggleMetricValue,
                            multipleChoiceBuilder = {
                                addChoice(
                                    name = "Meters",
                                    value = "m",
                                    isSelected = enabledMetricValues.metersEnabled
                                )
                                addChoice(
                                    name = "Centimeters",
                                    value = "cm",
                                    isSelected = enabledMetricValues.centimetersEnabled
                                )
                                addChoice(
                                    name = "Millimeters",
                                    value = "mm",
                                    isSelected = enabledMetricValues.millimetersEnabled
                                )
                            }
                        )
                    }
                )
                addToggle(
                    isToggled = dataProvider.getStrict(orderOfOpsStorageKey),
                    title = stringsProvider.getOrderOfOperationSettingsTitle(),
                    description = stringsProvider.getOrderOfOperationSettingsDescription(),
                    onChanged = ::onOrderOfOperationsToggled
                )
            }
            // Delegates to uiSettingsCategory and hands it the same snapshot, so the UI toggles
            // match the rest of the state.
            addCategorySuspend(title = stringsProvider.getUiSettingsCategory()) {
                uiSettingsCategory(this, dataProvider)
            }
            addCategorySuspend(title = stringsProvider.getTutorialSettingsCategory()) {
                addAction(
                    action = ::startIntroTutorial,
                    actionText = stringsProvider.getStart(),
                    title = stringsProvider.getTutorialSettingsTitle(),
                    description = stringsProvider.getTutorialSettingsDescription(),
                )
                addAction(
                    action = ::startFractionTutorial,
                    actionText = stringsProvider.getStart(),
                    title = stringsProvider.getFractionTutorialSettingsTitle(),
                    description = stringsProvider.getFractionTutorialSettingsDescription(),
                )
            }
            // The What's New action is always added; the developer menu action is added only when
            // the stored flag is set.
            addCategorySuspend(title = stringsProvider.getMiscSettingsCategory()) {
                addAction(
                    action = ::onShowWhatsNew,
                    actionText = stringsProvider.getWhatsNewActionText(),
                    title = stringsProvider.getWhatsNewTitle(),
                    description = stringsProvider.getWhatsNewDescription(),
                )

                // Returning from the lambda ends only this category's builder, so the developer
                // menu action is skipped while the rest of the build continues.
                if (!dataProvider.getStrict(showDeveloperMenuStorageKey)) return@addCategorySuspend

                addAction(
                    action = ::onOpenDeveloperMenu,
                    actionText = stringsProvider.getDeveloperMenuActionText(),
                    title = stringsProvider.getDeveloperMenuTitle(),
                    description = stringsProvider.getDeveloperMenuDescription(),
                )
            }
        }

        // popupState takes its default of null here, so a freshly loaded state never shows a
        // popup.
        return State.Loaded(
            settingsItems = settingsBuilder.build(),
            appVersion = appPlatform.version,
            isDebugMode = appPlatform.debugMode,
        )
    }

    /**
     * Replaces the state outright, whatever the current state is. Unlike updateState, it can also
     * set Loading.
     */
    fun setState(state: State) {
        mutableState.update {
            state
        }
    }
}
