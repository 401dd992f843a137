/*
 * Holds the calculator screen's immutable state: a tutorial flag plus Trigger-wrapped events for
 * errors, exceptions, an incomplete equation and the rate-app dialog. CalculatorInteractor.reduce
 * produces each new state with copy().
 */
package com.VelneTra.tapemeasurecalculator.calculator.main

import com.VelneTra.tapemeasurecalculator.calculator.utils.IncompatibleTypeException
import com.ixvavex.arco.ArcoState
import com.ixvavex.arco.Trigger

data class CalculatorState(val inTutorial: Boolean = false,
                           val startTutorial: Trigger<Boolean> = Trigger(false, false),
                           val exception: Trigger<IncompatibleTypeException> = Trigger(null, null),
                           val equationError: Trigger<String> = Trigger(null, null),
                           val incompleteError: Trigger<Boolean> = Trigger(false, false),
                           val showRateAppDialog: Trigger<Boolean> = Trigger(false, false)
) : ArcoState
