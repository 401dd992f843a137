/*
 * Clears the rate-app flag and zeroes the solved-expression counter, so the rate dialog can be
 * offered again after 25 more solves.
 */
package com.VelneTra.tapemeasurecalculator.calculator

import com.VelneTra.tapemeasurecalculator.storage.DataEditor
import com.VelneTra.tapemeasurecalculator.storage.expressionSolvedCountStorageKey
import com.VelneTra.tapemeasurecalculator.storage.hasSeenRateAppDialogStorageKey

internal suspend fun DataEditor.resetExpressionState() {
    setStrict(hasSeenRateAppDialogStorageKey, false)
    setStrict(expressionSolvedCountStorageKey, 0)
}
