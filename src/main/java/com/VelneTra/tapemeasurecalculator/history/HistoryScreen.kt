/*
 * Shows the calculation history as a scrolling list and hands the expression text of a tapped
 * entry to the caller. HistoryScreen gets a HistoryViewModel from Koin, asks it to load history,
 * and passes the items from its state to HistoryItems. A loading indicator is shown alongside the
 * list while the state reports loading.
 */
package com.VelneTra.tapemeasurecalculator.history

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.VelneTra.tapemeasurecalculator.ExpressionAndAnswer
import com.VelneTra.tapemeasurecalculator.NORMAL_PADDING
import com.VelneTra.tapemeasurecalculator.OptionsBackGround
import com.VelneTra.tapemeasurecalculator.backGround
import com.VelneTra.tapemeasurecalculator.secondaryContainer
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun HistoryScreen(onItemSelected: (String) -> Unit) {
    val viewModel = koinViewModel<HistoryViewModel>()
    // Collection follows the lifecycle, so state changes are not observed while the screen is
    // stopped.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on Unit, so loading is requested once on entering composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.loadHistory() }
    HistoryItems(state.items, onItemSelected)
    // Appears and disappears with default animations as isLoading changes, and the list stays
    // composed meanwhile.
    AnimatedVisibility(state.isLoading) {
        OptionsBackGround("Loading History") {
            CircularProgressIndicator()
        }
    }
}

@Composable
fun HistoryItems(items: List<HistoryItem>, onItemSelected: (String) -> Unit) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(secondaryContainer),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Rows are keyed by position only, so an entry that moves is treated as a different row.
        items(
            items.size
        ) { index ->
            val item = items[index]
            Box(modifier = Modifier
                .fillMaxWidth()
                .background(backGround)
            ) {
                ExpressionAndAnswer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(NORMAL_PADDING)
                        .clickable {
                            // Only the expression string is passed back. The answer, nodes and
                            // errors are used for display only.
                            onItemSelected(item.expression)
                        },
                    expression = item.expression,
                    expressionNode = item.expressionNode,
                    answer = item.answer,
                    answerNode = item.answerNode
                )
            }
        }
    }
}
