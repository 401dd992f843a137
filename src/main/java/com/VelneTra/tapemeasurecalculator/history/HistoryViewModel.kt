/*
 * Loads saved calculator expressions and publishes them as parsed history rows through a
 * StateFlow. The repository reads run on the IO dispatcher, the list is reversed, and each
 * expression is parsed with fixed fraction and sixteenth-inch settings into a HistoryItem.
 */
package com.VelneTra.tapemeasurecalculator.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.VelneTra.tapemeasurecalculator.data.ExpressionRepository
import com.VelneTra.tapemeasurecalculator.di.DispatchProvider
import com.velvadex.parser.AnswerFormat
import com.velvadex.parser.ExpressionParser
import com.velvadex.parser.FractionPrecision
import com.velvadex.parser.Selection
import com.velvadex.parser.ValueType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryViewModel(
    private val expressionRepository: ExpressionRepository,
    private val dispatchProvider: DispatchProvider,
    private val parser: ExpressionParser,
) : ViewModel() {

    data class State(
        val isLoading: Boolean = false,
        val items: List<HistoryItem> = emptyList()
    )

    /**
     * Only this class writes the flow; state exposes it read-only.
     */
    private val mutableState = MutableStateFlow(State())
    val state: StateFlow<State> = mutableState

    /**
     * isLoading becomes true before the coroutine starts, so observers see loading first; each
     * call launches its own load.
     */
    fun loadHistory() {
        mutableState.update {
            it.copy(
                isLoading = true
            )
        }
        viewModelScope.launch {
            // loadExpression runs before getExpressions, and the result is reversed, so a stored
            // [a, b, c] is shown as [c, b, a].
            val items = withContext(dispatchProvider.ioDispatcher) {
                expressionRepository.loadExpression()
                expressionRepository.getExpressions().reversed()
            }

            mutableState.update {
                it.copy(
                    isLoading = false,
                    items = items.map {
                        // Parsing runs inside update on the scope's dispatcher, and update may
                        // rerun this lambda if the state changes concurrently.
                        val parseResult = parser.parse(
                            expression = it,
                            selection = Selection(0, 0),
                            answerFormat = AnswerFormat.Fraction,
                            valueType = ValueType.Inch(FractionPrecision.Sixteenth)
                        )
                        HistoryItem(
                            expression = parseResult.expression,
                            answer = parseResult.answer,
                            expressionNode = parseResult.expressionNode,
                            answerNode = parseResult.answerNode,
                            errors = parseResult.errorMessages
                        )
                    }
                )
            }
        }
    }
}
