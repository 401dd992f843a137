/*
 * Padding sizes and ruler tick lengths; each finer tick is 12dp shorter.
 */
package com.VelneTra.tapemeasurecalculator

import androidx.compose.ui.unit.dp

val HALF_PADDING = 8.dp
val NORMAL_PADDING = 16.dp
val inchTick = 67.dp
val halfTick = 55.dp
val quarterTick = 43.dp
val eighthTick = 31.dp
val sixteenthTick = 19.dp
val tickThickness = 3.dp
