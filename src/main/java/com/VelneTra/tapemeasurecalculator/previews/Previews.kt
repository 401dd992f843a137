/*
 * Compose previews that render one export list entry and a one-item history list with a sample
 * feet-and-inch expression and its result. Both pass empty trailing lambdas, so no callback runs
 * in the preview.
 */
package com.VelneTra.tapemeasurecalculator.previews

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.VelneTra.tapemeasurecalculator.export.ExportItem
import com.VelneTra.tapemeasurecalculator.export.ExportListItem
import com.VelneTra.tapemeasurecalculator.history.HistoryItem
import com.VelneTra.tapemeasurecalculator.history.HistoryItems

@Preview
@Composable
fun PreviewExportItem() {
    ExportListItem(item = ExportItem("1 13/16\" + 3' 8 1/4\"", null, "3' 10 1/16\"", null, true)) {

    }
}

@Preview
@Composable
fun PreviewHistoryItem() {
    HistoryItems(listOf(HistoryItem("1 13/16\" + 3' 8 1/4\"", "3' 10 1/16\"", null, null, emptyList()))) {
        // do nothing
    }
}
