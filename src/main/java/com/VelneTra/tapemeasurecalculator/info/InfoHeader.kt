/*
 * Draws a fixed-height banner for an InfoItem, with its title on the left and one or two clickable
 * action labels on the right. Tapping a label passes that action's id to the caller's onInfoAction
 * callback, so the caller decides what each id means. The composable keeps no state of its own.
 */
package com.VelneTra.tapemeasurecalculator.info

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.VelneTra.tapemeasurecalculator.NORMAL_PADDING
import com.VelneTra.tapemeasurecalculator.formatButton
import com.VelneTra.tapemeasurecalculator.primary
import com.VelneTra.tapemeasurecalculator.white

@Composable
fun InfoHeader(item: InfoItem, onInfoAction: (actionId: Int) -> Unit) {
    // The Box is fixed at 45dp tall, and each child aligns itself, so the title and the actions
    // fill the bar from opposite ends.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(45.dp)
            .background(formatButton),
        contentAlignment = Alignment.TopStart
    ) {

        //Title Text
        Text(
            item.title,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = NORMAL_PADDING),
            color = white
        )
        // The actions are pinned to the end edge; the dismiss label is always shown, and the
        // optional label follows it.
        Row (
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = NORMAL_PADDING),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            //dismiss actions text
            Text(
                item.dismissAction.text,
                modifier = Modifier.clickable {
                    onInfoAction(item.dismissAction.actionId)
                },
                color = primary
            )
            // When infoAction is null, neither the 32dp spacer nor the second label is drawn,
            // leaving only the dismiss label.
            item.infoAction?.let {
                Spacer(modifier = Modifier.width(32.dp))
                Text(
                    it.text,
                    modifier = Modifier.clickable {
                        onInfoAction(it.actionId)
                    },
                    color = primary
                )
            }
        }
    }
}

@Preview
@Composable
fun PreviewInfoHeader() {
    val item = InfoItem(
        title = "TMC has a new UI!",
        dismissAction = InfoItemAction("DISMISS", 0),
        infoAction = InfoItemAction("TRY IT", 1)
    )
    // The callback is empty, so taps do nothing in the preview.
    InfoHeader(item, { })
}
