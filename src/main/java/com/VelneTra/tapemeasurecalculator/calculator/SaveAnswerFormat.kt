/*
 * Stores the chosen answer format under the key that DataProviderCollector reads for the answer
 * format button label.
 */
package com.VelneTra.tapemeasurecalculator.calculator

import com.VelneTra.tapemeasurecalculator.storage.DataEditor
import com.VelneTra.tapemeasurecalculator.storage.answerFormatStorageKey
import com.velvadex.parser.AnswerFormat

suspend fun DataEditor.saveAnswerFormat(newAnswerFormat: AnswerFormat) {
    setStrict(answerFormatStorageKey, newAnswerFormat)
}
