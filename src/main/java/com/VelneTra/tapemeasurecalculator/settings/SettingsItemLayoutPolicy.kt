package com.VelneTra.tapemeasurecalculator.settings

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

object SettingsItemLayoutPolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Requires exactly two children in order: label first, content second; fewer throws.
        val labelMeasurable = measurables[0]
        val contentMeasurable = measurables[1]

        val labelPlaceable = labelMeasurable.measure(constraints)
        // Content gets what the label leaves minus an 8.dp gap in pixels, never negative.
        val contentWidth = (constraints.maxWidth - labelPlaceable.width - 8.dp.roundToPx()).coerceAtLeast(0)
        // Width is fixed so the content fills the space; height follows its intrinsic height at
        // that width.
        val contentPlaceable = contentMeasurable.measure(
            Constraints.fitPrioritizingHeight(
                minWidth = contentWidth,
                maxWidth = contentWidth,
                minHeight = contentMeasurable.minIntrinsicHeight(contentWidth),
                maxHeight = contentMeasurable.maxIntrinsicHeight(contentWidth),
            )
        )

        val finalHeight = maxOf(labelPlaceable.height, contentPlaceable.height)
        val finalWidth = constraints.maxWidth

        // The second child fills the remaining width at the start; the first sits at the end, centered vertically
        return layout(finalWidth, finalHeight) {
            contentPlaceable.place(0, 0)
            // Centers the label vertically, e.g. height 48 and label 20 give y 14.
            val labelY = (finalHeight / 2f - labelPlaceable.height / 2f).toInt()
            labelPlaceable.place(constraints.maxWidth - labelPlaceable.width, labelY)
        }
    }
}
