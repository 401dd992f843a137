/*
 * Compose UI for picking saved expressions and exporting them. ExportScreen gets an
 * ExportViewModel from Koin and collects its state in a lifecycle-aware way. It asks the model to
 * load expressions and shows the loaded items as tappable rows, and each tap goes back to the
 * model's selectItem. A spinner, a share button and an error banner sit over the list, driven by
 * the isLoading, hasSelectedItems and missingEmailClient flags. ExportListItem draws one row and
 * marks it with a check when item.isSelected is true.
 */
package com.VelneTra.tapemeasurecalculator.export

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.VelneTra.tapemeasurecalculator.ExpressionAndAnswer
import com.VelneTra.tapemeasurecalculator.NORMAL_PADDING
import com.VelneTra.tapemeasurecalculator.backGround
import com.VelneTra.tapemeasurecalculator.primary
import com.VelneTra.tapemeasurecalculator.secondaryContainer
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ExportScreen() {
    val viewModel = koinViewModel<ExportViewModel>()
    val state by viewModel.state.collectAsStateWithLifecycle()

    // A Unit key runs this once each time the screen enters composition, so leaving and coming
    // back calls loadExpressions again.
    LaunchedEffect(Unit) {
        viewModel.loadExpressions()
    }
    Box(modifier = Modifier.fillMaxSize().background(secondaryContainer)) {

        // The 64dp bottom padding lets the last row scroll up clear of the share button in the
        // bottom-end corner.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 64.dp),
            reverseLayout = false,
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // No key is given, so rows are tracked by position in state.items.
            items(state.items) { item ->
                ExportListItem(item,viewModel::selectItem)

            }
        }
        // Centered progress
        AnimatedVisibility(
            visible = state.isLoading,
            modifier = Modifier.align(Alignment.Center)
        ) {
            CircularProgressIndicator()
        }

        // The share button exists only while at least one item is selected, so export cannot be
        // started with an empty selection from here.
        AnimatedVisibility(
            visible = state.hasSelectedItems,
            modifier = Modifier.align(Alignment.BottomEnd).padding(end = NORMAL_PADDING, bottom = NORMAL_PADDING),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            FloatingActionButton(onClick = viewModel::exportSelectedItems) {
                Icon(Icons.Default.Share, "Export selected items")
            }
        }
        // This banner stays up for as long as missingEmailClient is true, because nothing on this
        // screen clears it.
        AnimatedVisibility(
            visible = state.missingEmailClient,
            enter = slideInVertically(),
            exit = slideOutVertically(),
        ) {
            Box(modifier = Modifier.fillMaxWidth().height(48.dp).align(Alignment.TopCenter).background(primary)) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = "Failed to find email client.",
                )
            }

        }

    }
}

@Composable
fun ExportListItem(item: ExportItem, onItemSelected: (item: ExportItem) -> Unit) {
    // The whole row is the tap target, and it passes its own item to the callback, which decides
    // how the selection changes.
    Box(modifier = Modifier.fillMaxWidth().background(backGround).clickable { onItemSelected(item) }) {

    ExpressionAndAnswer(
        Modifier.padding(NORMAL_PADDING).fillMaxWidth(),
        item.expression,
        item.expressionNode,
        item.answer,
        item.answerNode,
    )
        // The check mark is drawn over the expression in the row's bottom-end corner and scales in
        // or out as item.isSelected changes.
        AnimatedVisibility(
            modifier = Modifier.align(Alignment.BottomEnd).padding(end = NORMAL_PADDING, bottom = NORMAL_PADDING),
            visible = item.isSelected,
            enter = scaleIn(),
            exit = scaleOut(),
        ) {
            Icon(imageVector = Icons.Default.Check, contentDescription = "Selected export item")

        }

    }
}
