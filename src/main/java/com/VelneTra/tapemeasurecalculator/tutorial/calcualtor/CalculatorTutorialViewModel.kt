/*
 * Runs a guided calculator tutorial, passing a button press to the Calculator only when it matches
 * the button the current tutorial step expects, then advancing the tutorial and applying the next
 * step's cursor or expression action. The UI reads four state flows: tutorial progress and
 * measured screen areas, button label text, the Calculator's own state, and a focus toggle. A
 * collector started in init watches calculator state and sets the node-type label from the node at
 * the cursor. loadTutorial must finish before presses do anything, because with no tutorial loaded
 * currentButton is null and every press returns early.
 */
package com.VelneTra.tapemeasurecalculator.tutorial.calcualtor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.VelneTra.tapemeasurecalculator.analytics.AnalyticsItem
import com.VelneTra.tapemeasurecalculator.analytics.TmcAnalytics
import com.VelneTra.tapemeasurecalculator.calculator.ButtonId
import com.VelneTra.tapemeasurecalculator.calculator.CalculatorAction
import com.VelneTra.tapemeasurecalculator.calculator.CalculatorButtonText
import com.VelneTra.tapemeasurecalculator.calculator.userFacingString
import com.VelneTra.tapemeasurecalculator.di.DispatchProvider
import com.VelneTra.tapemeasurecalculator.navigation.TmcDestination
import com.VelneTra.tapemeasurecalculator.navigation.TmcNavigator
import com.VelneTra.tapemeasurecalculator.tutorial.TutorialRepository
import com.velvadex.parser.calculator.Calculator
import com.velvadex.parser.calculator.CalculatorState
import com.velvadex.parser.tokenizer.AstNode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tmc.composeapp.generated.resources.Res
import tmc.composeapp.generated.resources.centimeter_indicator
import tmc.composeapp.generated.resources.feet_button_abbreviation
import tmc.composeapp.generated.resources.inch_abbreviation
import tmc.composeapp.generated.resources.meter_indicator
import tmc.composeapp.generated.resources.millimeters_indicator
import tmc.composeapp.generated.resources.number_abbreviation

/**
 * State is written only through the three private MutableStateFlows below, and the public
 * properties expose them read-only; calculatorStateFlow passes the Calculator's flow straight
 * through.
 */
internal class CalculatorTutorialViewModel(
    private val calculator: Calculator,
    private val tutorialRepository: TutorialRepository,
    private val tmcNavigator: TmcNavigator,
    private val tmcAnalytics: TmcAnalytics,
    private val dispatchProvider: DispatchProvider,
) : ViewModel() {

    private val mutableTutorialState: MutableStateFlow<TutorialState> = MutableStateFlow(
        TutorialState()
    )
    private val mutableButtonTextState: MutableStateFlow<CalculatorButtonText> = MutableStateFlow(
        CalculatorButtonText()
    )
    /**
     * Starts as null and is flipped by each PlaceCursor or SetExpression step, with null read as
     * false, so the first flip gives true. Only the change matters to a collector, not the value
     * itself.
     */
    private val mutableFocusRequestState: MutableStateFlow<Boolean?> = MutableStateFlow(null)

    val tutorialState: StateFlow<TutorialState> get() = mutableTutorialState

    val buttonTextState: StateFlow<CalculatorButtonText> get() = mutableButtonTextState

    val calculatorStateFlow: StateFlow<CalculatorState> get() = calculator.stateFlow

    val focusRequestState: StateFlow<Boolean?> get() = mutableFocusRequestState

    init {
        // This collector lives as long as the ViewModel and reacts to every calculator state,
        // including changes made by the tutorial steps themselves.
        viewModelScope.launch {
            calculator.stateFlow.collect { calculatorState ->
                calculatorState
                    .run {
                        // A node is looked up only for a collapsed selection (a plain cursor, not
                        // a range) over an existing expression, using the cursor position
                        // selection.max.
                        if (
                            selection.collapsed &&
                            expressionNode != null
                        ) {
                            expressionNode?.binarySearch(selection.max)
                        } else {
                            // A null here, or a null search result, skips the let block, so
                            // nodeType keeps its last value.
                            null
                        }
                    }?.let { selectedNode ->
                        val abbreviationResourceId = when (selectedNode) {
                            is AstNode.Meter -> Res.string.meter_indicator
                            is AstNode.Centimeter -> Res.string.centimeter_indicator
                            is AstNode.Millimeter -> Res.string.millimeters_indicator
                            is AstNode.Foot -> Res.string.feet_button_abbreviation
                            is AstNode.Inch, is AstNode.Fraction -> Res.string.inch_abbreviation
                            else -> Res.string.number_abbreviation
                        }
                        // Only nodeType changes; the value type, precision and answer format texts
                        // set by the cycle methods are kept by copy. Fraction nodes share the inch
                        // label, and any node type not listed gets the number label.
                        mutableButtonTextState.update { old ->
                            old.copy(
                                nodeType = abbreviationResourceId
                            )
                        }
                    }
            }
        }
    }

    fun loadTutorial(tutorialId: Int) {
        viewModelScope.launch(dispatchProvider.mainDispatcher) {
            // The repository read runs on the IO dispatcher, and the state update happens back on
            // the main dispatcher. isComplete is stored next to the tutorial, so the two always
            // come from the same tutorial value.
            val tutorial = withContext(dispatchProvider.ioDispatcher) { tutorialRepository.getTutorial<CalculatorTutorial>(tutorialId) }
            // update copies the current state, so button areas, the expression area and the
            // tutorial area already measured by the UI survive loading a tutorial.
            mutableTutorialState.update {
                it.copy(
                    tutorial = tutorial,
                    isComplete = tutorial.isLstStep,
                )
            }
        }
    }

    /**
     * Routes UI actions. Button presses go through the tutorial gate, selection changes go
     * straight to the calculator, and the remaining actions record layout areas or leave the
     * tutorial.
     */
    fun onCalculatorAction(action: CalculatorAction) {
        when (action) {
            is CalculatorAction.ButtonPressed -> onButtonPressed(action.buttonId)
            is CalculatorAction.ValuesChanged -> calculator.changeSelection(action.newSelection)

            // These actions have no meaning on the tutorial screen and are ignored.
            CalculatorAction.ToggleNewUI,
            CalculatorAction.DismissPopup,
            CalculatorAction.TakeSurvey,
            CalculatorAction.RateAppDialogNow,
            CalculatorAction.RateAppDialogNoThanks,
            CalculatorAction.RateAppDialogMaybeLater,
            -> Unit

            CalculatorAction.SkipTutorial -> {
                val tutorial = tutorialState.value.tutorial
                // With no tutorial loaded, the logged step is null.
                tmcAnalytics.log(AnalyticsItem.SkippedTutorial(tutorial?.currentStep))
                tmcNavigator.navigate(
                    destination = TmcDestination.Calculator,
                ) {
                    // Skipping uses navigate with launchSingleTop set, while finishing the last
                    // step uses navigateAsRoot.
                    it.launchSingleTop = true
                }
            }

            is CalculatorAction.SetButtonArea -> {
                // The map is copied rather than changed in place, so the previous state's map
                // stays as it was and the new state holds a different map. A second report for the
                // same buttonId replaces its earlier area.
                mutableTutorialState.update { oldState ->
                    val mutableMap = oldState.buttonAreas.toMutableMap()
                    mutableMap[action.buttonId] = ButtonArea(
                        x = action.x,
                        y = action.y,
                        width = action.width,
                        height = action.height
                    )
                    oldState.copy(buttonAreas = mutableMap)
                }
            }

            is CalculatorAction.ClearExpressionArea -> {
                // Setting the area to null lets the UI tell that no expression area is currently
                // measured.
                mutableTutorialState.update {
                    it.copy(
                        expressionArea = null
                    )
                }
            }

            is CalculatorAction.SetExpressionArea -> {
                mutableTutorialState.update {
                    it.copy(
                        expressionArea = Area(
                            x = action.x,
                            y = action.y,
                            width = action.width,
                            height = action.height
                        )
                    )
                }
            }

            is CalculatorAction.SetTutorialArea -> {
                mutableTutorialState.update {
                    it.copy(
                        tutorialArea = TutorialArea(
                            x = action.x,
                            y = action.y,
                            width = action.width,
                            height = action.height
                        )
                    )
                }
            }
        }
    }

    /**
     * A press is checked against the loaded tutorial, sent to the calculator, and then the
     * tutorial is stepped.
     */
    private fun onButtonPressed(buttonId: ButtonId) {
        // On the last step any button press leaves the tutorial for the calculator.
        val tutorial = tutorialState.value.tutorial
        // A null tutorial makes this false, and the check below then returns because currentButton
        // is null.
        if(tutorial?.isLstStep == true){
            tmcNavigator.navigateAsRoot(TmcDestination.Calculator)
        }

        // For example, if the step expects SEVEN and the user taps ONE, neither the calculator nor
        // the tutorial changes.
        if(buttonId != tutorial?.currentButton){
            return
        }

        // The when lists ButtonId values one by one; the three cycle buttons also refresh their
        // label text.
        when (buttonId) {
            ButtonId.ANSWER_FORMAT -> cycleAnswerFormat()
            ButtonId.ANSWER_TYPE -> cycleValueType()
            ButtonId.CLEAR -> calculator.clear()
            ButtonId.DECIMAL -> calculator.insertDecimal()
            ButtonId.DELETE -> calculator.delete()
            ButtonId.DIVIDE -> calculator.addDivisionOperator()
            ButtonId.EIGHT -> calculator.insertEight()
            ButtonId.EQUALS -> calculator.solve()
            ButtonId.FIVE -> calculator.insertFive()
            ButtonId.FOUR -> calculator.insertFour()
            ButtonId.FRACTION -> calculator.insertForwardSlash()
            ButtonId.PRECISION -> cyclePrecision()
            ButtonId.SIX -> calculator.insertSix()
            ButtonId.SEVEN -> calculator.insertSeven()
            ButtonId.THREE -> calculator.insertThree()
            ButtonId.TIMES -> calculator.addMultiplyOperator()
            ButtonId.ADD -> calculator.addPlusOperator()
            ButtonId.MINUS -> calculator.addMinusOperator()
            ButtonId.NINE -> calculator.insertNine()
            ButtonId.NODE_TYPE -> calculator.cycleSelectedNodeValueType()
            ButtonId.ONE -> calculator.insertOne()
            ButtonId.TOGGLE_FOOT -> calculator.convertSelectedNodeToFoot()
            ButtonId.TOGGLE_INCH -> calculator.convertSelectedNodeToInch()
            ButtonId.TWO -> calculator.insertTwo()
            ButtonId.ZERO -> calculator.insertZero()
        }
        // Stepping runs after the calculator call, so a SetExpression or PlaceCursor on the next
        // step replaces the expression or cursor the pressed button produced.
        stepTutorial()
    }

    private fun stepTutorial() {
        val tutorial = tutorialState.value.tutorial
        if (tutorial != null) {
            // step returns a new tutorial, and the stored state keeps the old one until the update
            // below.
            val steppedTutorial = tutorial.step()

            when (val action = steppedTutorial.currentAction) {
                is TutorialAction.PlaceCursor -> {
                    calculator.changeSelection(action.selection)
                    // Toggling rather than setting true gives collectors a new value on every
                    // step, so the UI can request focus each time.
                    mutableFocusRequestState.value = !(mutableFocusRequestState.value ?: false)
                }

                is TutorialAction.SetExpression -> {
                    // The expression is set before the selection so the selection applies to the
                    // new text.
                    calculator.setExpression(action.expression)
                    calculator.changeSelection(action.selection)
                    mutableFocusRequestState.value = !(mutableFocusRequestState.value ?: false)
                }

                null -> Unit
            }

            // isComplete is taken from the stepped tutorial, so the UI sees completion as soon as
            // the last step is reached.
            mutableTutorialState.update {
                it.copy(
                    tutorial = steppedTutorial,
                    isComplete = steppedTutorial.isLstStep,
                )
            }
        }
    }

    private fun cycleValueType() {
        // The calculator both cycles the value type and returns the new one, so the label always
        // shows the type now in use.
        val currentValueType = calculator.cycleValueType()
        mutableButtonTextState.update { old ->
            old.copy(
                valueTypeText = currentValueType.userFacingString()
            )
        }
    }

    private fun cyclePrecision() {
        // The returned accuracy holds the precision, and only that precision's text goes on the
        // button.
        val newAccuracy = calculator.cyclePrecision()
        mutableButtonTextState.update { old ->
            old.copy(
                precisionText = newAccuracy.precision.userFacingString()
            )
        }
    }

    private fun cycleAnswerFormat() {
        // The new answer format's user-facing string becomes the answer format button text.
        val newAnswerFormat = calculator.cycleAnswerFormat()
        mutableButtonTextState.update { old ->
            old.copy(
                answerFormatText = newAnswerFormat.userFacingString()
            )
        }
    }
}
