package com.VelneTra.tapemeasurecalculator

import androidx.compose.ui.unit.dp

val HALF_PADDING = 8.dp
val NORMAL_PADDING = 16.dp
/**
 * Tick lengths shrink by 12dp per finer division, from 67dp for inches to 19dp for sixteenths.
 */
val InchTick = 67.dp
val HalfTick = 55.dp
val QuarterTick = 43.dp
val EighthTick = 31.dp
val SixteenthTick = 19.dp
val TickThickness = 3.dp
