/*
 * Backs an export screen where stored expressions are listed, selected and shared. Loading reads
 * the repository on the IO dispatcher, re-parses each expression as an inch value in sixteenths,
 * and lists the results in reverse of the repository's order. All state lives in one
 * MutableStateFlow: selection swaps in a rebuilt item list, and export reads the current selection
 * and passes it to the intent handler. Selection and export act only on items that a finished load
 * has placed in state.
 */
package com.VelneTra.tapemeasurecalculator.export

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.VelneTra.tapemeasurecalculator.analytics.AnalyticsItem
import com.VelneTra.tapemeasurecalculator.analytics.TmcAnalytics
import com.VelneTra.tapemeasurecalculator.data.ExpressionRepository
import com.VelneTra.tapemeasurecalculator.di.DispatchProvider
import com.VelneTra.tapemeasurecalculator.platform.IntentHandler
import com.velvadex.parser.AnswerFormat
import com.velvadex.parser.ExpressionParser
import com.velvadex.parser.FractionPrecision
import com.velvadex.parser.Selection
import com.velvadex.parser.ValueType

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class ExportViewModel(
    private val expressionRepository: ExpressionRepository,
    private val dispatchProvider: DispatchProvider,
    private val intentHandler: IntentHandler,
    private val tmcAnalytics: TmcAnalytics,
    private val parser: ExpressionParser
) : ViewModel() {

    data class State(
        val isLoading: Boolean = false,
        val hasSelectedItems: Boolean = false,
        val missingEmailClient: Boolean = false,
        val items: List<ExportItem> = listOf()
    )

    /**
     * Only this class writes the flow; callers see it through the read-only state property.
     */
    private val mutableState = MutableStateFlow(State())
    val state: StateFlow<State>
        get() = mutableState

    fun loadExpressions() {
        // Set before the coroutine starts, so the loading flag is visible at once, before any IO
        // runs.
        mutableState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            // loadExpression runs before getExpressions, so the read happens after the load on the
            // IO dispatcher.
            val expressions = withContext(dispatchProvider.ioDispatcher) {
                expressionRepository.loadExpression()
                expressionRepository.getExpressions().reversed()
            }
            mutableState.update {
                it.copy(
                    isLoading = false,
                    items = expressions.map { expression ->
                        val result = parser.parse(
                            expression = expression,
                            selection = Selection(0, 0),
                            answerFormat = AnswerFormat.Fraction,
                            valueType = ValueType.Inch(FractionPrecision.Sixteenth),
                        )
                        // Every loaded item starts unselected.
                        ExportItem(
                            expression = result.expression,
                            expressionNode = result.expressionNode,
                            answer = result.answer,
                            answerNode = result.answerNode,
                            isSelected = false,
                        )
                    }
                )
            }
        }
    }

    fun selectItem(selectedItem: ExportItem) {
        mutableState.update {
            // Toggles the tapped item (matched by identity) and tracks whether any item remains selected
            var hasSelectedItems = false
            val items = mutableListOf<ExportItem>()
            for (item in it.items) {
                // With identity matching, two items holding the same expression stay separate, so
                // only the tapped instance toggles.
                if (item === selectedItem) {
                    // Example: an unselected item becomes selected and sets the flag. A selected
                    // item is cleared, and the flag then depends only on the other items.
                    if (!item.isSelected) {
                        hasSelectedItems = true
                    }
                    items.add(item.copy(isSelected = !item.isSelected))
                    continue
                }
                if (item.isSelected) {
                    hasSelectedItems = true
                }
                items.add(item)
            }
            it.copy(
                hasSelectedItems = hasSelectedItems,
                items = items
            )
        }
    }

    fun exportSelectedItems() {
        val itemsToShare = state.value.items
            .filter { it.isSelected }
            .map { it.expression }
        // With nothing selected, no share intent is started.
        if (itemsToShare.isNotEmpty()) {
            // The lambda runs only when no email client can handle the export. It logs the event
            // and raises missingEmailClient, which nothing here resets.
            intentHandler.exportExpressions(itemsToShare) {
                tmcAnalytics.log(AnalyticsItem.NoEmailClient)
                mutableState.update { it.copy(missingEmailClient = true) }
            }
        }
    }
}
