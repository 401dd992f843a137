/*
 * Previews HistoryItems inside TMCTheme with fifteen sample rows and a selection handler that does
 * nothing.
 */
package com.VelneTra.tapemeasurecalculator.history

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.VelneTra.tapemeasurecalculator.TMCTheme

@Composable
@Preview
fun PreviewHistoryItem() = TMCTheme(
    content = {
        HistoryItems(
            items = (1..15).map {
                // Row n shows "9 * n" with answer 9n, so row 3 reads 9 * 3 and 27.
                HistoryItem(
                    expression = "9 * $it",
                    answer = "${it * 9}",
                    expressionNode = null,
                    answerNode = null,
                    errors = emptyList()
                )
            },
            onItemSelected = {}
        )
    }
)
