/*
 * Stores a value type under the same key as saveValueType, which DataProviderCollector reads for
 * both the precision and value type labels.
 */
package com.VelneTra.tapemeasurecalculator.calculator

import com.VelneTra.tapemeasurecalculator.storage.DataEditor
import com.VelneTra.tapemeasurecalculator.storage.currentValueTypeStorageKey
import com.velvadex.parser.ValueType

suspend fun DataEditor.savePrecisionValueType(newValueType: ValueType) {
    setStrict(currentValueTypeStorageKey, newValueType)
}
