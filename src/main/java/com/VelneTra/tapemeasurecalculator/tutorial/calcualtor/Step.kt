/*
 * One serializable tutorial step: its text, an optional target button, and an optional action.
 */
package com.VelneTra.tapemeasurecalculator.tutorial.calcualtor

import com.VelneTra.tapemeasurecalculator.calculator.ButtonId
import kotlinx.serialization.Serializable

@Serializable
data class Step(
    val buttonId: ButtonId?,
    val text: String,
    val action: TutorialAction? = null
)
