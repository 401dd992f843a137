/*
 * Shows a modal dialog listing release notes from a WhatsNewModel, grouped by version, under a
 * fixed header with a close button. The dialog holds no visibility state of its own: both the
 * close button and a platform dismiss request only call onDismiss, so the caller must stop
 * composing WhatsNewDialog to hide it. Data flows one way, from whatsNew.versions down to the
 * version headers, item titles, optional descriptions and bullet lines. Nothing is written back to
 * the model.
 */
package com.VelneTra.tapemeasurecalculator.whats_new

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.VelneTra.tapemeasurecalculator.typography
import com.VelneTra.tapemeasurecalculator.whatsNewHeader
import com.VelneTra.tapemeasurecalculator.whatsNewVersionHeader

@Composable
fun WhatsNewDialog(
    whatsNew: WhatsNewModel,
    onDismiss: () -> Unit
){
    // Back presses and taps outside the dialog go through onDismissRequest, the same callback the
    // close button uses, so every way of closing runs the same caller logic.
    Dialog(
        onDismissRequest = onDismiss
    ) {
        Surface(
        ){
            // The column takes 75% of the height the dialog allows. The 64 dp header is measured
            // first, so the list below gets only the remaining height and scrolls inside it rather
            // than growing the dialog.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.75f)
            ) {
                // The header Box overlays the title and close button, aligning one to each side of
                // the same 64 dp strip.
                Box(
                    modifier = Modifier
                        .height(64.dp)
                        .fillMaxWidth()
                        .background(whatsNewHeader)
                ){
                    Text(
                        text = "What's New",
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(start = 16.dp),
                        color = Color.White,
                        style = typography.h6
                    )
                    // The test tag lets UI tests find and click the close button without depending
                    // on its icon or text.
                    IconButton(
                        onClick = onDismiss,
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .testTag("closeWhatsNew"),
                    ) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "Close What's New dialog"
                        )
                    }
                }
                // Items are built by index over versions, and each item is keyed by its version
                // string. LazyColumn requires unique keys, so two entries with the same version
                // string would break composition. The 32 dp spacing separates whole version
                // blocks, not the lines inside a block.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(32.dp),
                    content = {
                        items(
                            count = whatsNew.versions.size,
                            key = { versionIndex ->
                                whatsNew.versions[versionIndex].version
                            }
                        ) { versionIndex ->
                            val version = whatsNew.versions[versionIndex]
                            Column {
                                // Each version block starts with a 56 dp strip showing the version
                                // string, slightly shorter than the 64 dp dialog header.
                                Box(
                                    modifier = Modifier
                                        .height(56.dp)
                                        .fillMaxWidth()
                                        .background(whatsNewVersionHeader)
                                ){
                                    Text(
                                        text = version.version,
                                        modifier = Modifier
                                            .align(Alignment.CenterStart)
                                            .padding(start = 16.dp),
                                        style = typography.h6
                                    )
                                }
                                // Each entry adds its title line, then its description if present,
                                // then its bullet points. The inner lambdas shadow it: inside let
                                // it is the description string, and inside the bullet loop it is
                                // each bullet string, not the item.
                                version.items.forEach {
                                    // Titles sit at 16 dp from the start with a dash prefix, while
                                    // descriptions and bullets below use 32 dp to read as nested
                                    // under their title.
                                    Text(
                                        text = "- ${it.title}",
                                        modifier = Modifier
                                            .padding(
                                                start = 16.dp,
                                                top = 8.dp
                                            ),
                                        style = typography.h6,
                                    )
                                    // A null description adds no Text at all, so there is no empty
                                    // gap. An empty description would still add a line with its 4
                                    // dp top padding.
                                    it.description?.let{
                                        Text(
                                            text = it,
                                            modifier = Modifier
                                                .padding(
                                                    start = 32.dp,
                                                    top = 4.dp,
                                                    end = 16.dp,
                                                ),
                                            textAlign = TextAlign.Start
                                        )
                                    }
                                    // An empty bulletPoints list adds nothing. Each bullet gets
                                    // its own Text with the same 32 dp indent and end padding as
                                    // the description.
                                    it.bulletPoints.forEach {
                                        Text(
                                            text = "- $it",
                                            modifier = Modifier
                                                .padding(
                                                    start = 32.dp,
                                                    top = 4.dp,
                                                    end = 16.dp,
                                                ),
                                            textAlign = TextAlign.Start
                                        )
                                    }
                                }
                            }
                        }
                    }
                )
            }
        }
    }
}
