/*
 * Immutable, serializable tutorial state: an ordered step list plus the current index, which
 * step() advances by returning a copy.
 */
package com.VelneTra.tapemeasurecalculator.tutorial.calcualtor

import com.VelneTra.tapemeasurecalculator.calculator.ButtonId
import com.VelneTra.tapemeasurecalculator.tutorial.Tutorial
import com.velvadex.logger.LogController
import kotlinx.serialization.Serializable

@Serializable
data class CalculatorTutorial(
    val steps: List<Step>,
    val currentStep: Int = 0,
) : Tutorial {

    /**
     * These throw if steps is empty, since index 0 is then out of range.
     */
    val currentText get() = steps[currentStep].text
    val currentButton get() = steps[currentStep].buttonId
    val currentAction get() = steps[currentStep].action

    val isLstStep: Boolean get() = currentStep == steps.lastIndex

    fun step(): CalculatorTutorial {
        // Repeated calls on the last step log and return this same instance.
        if (isLstStep) {
            LogController.logWarning("Stepping tutorial while on last step")
            return this
        }

        return copy(
            currentStep = currentStep + 1,
        )
    }
}
