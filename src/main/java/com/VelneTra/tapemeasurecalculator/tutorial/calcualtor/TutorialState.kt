/*
 * Groups the current tutorial, the areas of its panel, the expression and each button, and
 * completion or error status.
 */
package com.VelneTra.tapemeasurecalculator.tutorial.calcualtor

import com.VelneTra.tapemeasurecalculator.calculator.ButtonId

data class TutorialState(
    val tutorial: CalculatorTutorial? = null,
    val tutorialArea: TutorialArea = TutorialArea(),
    val expressionArea: Area? = null,
    val buttonAreas: Map<ButtonId, ButtonArea> = emptyMap(),
    val isComplete: Boolean = false,
    val errorMessage: String? = null,
)
