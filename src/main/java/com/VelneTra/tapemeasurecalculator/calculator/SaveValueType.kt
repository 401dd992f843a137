/*
 * Stores a value type under the current value type key, the same one savePrecisionValueType
 * writes, so whichever save runs last wins.
 */
package com.VelneTra.tapemeasurecalculator.calculator

import com.VelneTra.tapemeasurecalculator.storage.DataEditor
import com.VelneTra.tapemeasurecalculator.storage.currentValueTypeStorageKey
import com.velvadex.parser.ValueType

suspend fun DataEditor.saveValueType(newValueType: ValueType) {
    setStrict(currentValueTypeStorageKey, newValueType)
}
