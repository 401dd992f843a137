/*
 * Serializable pairing of an answer id with its text.
 */
package com.VelneTra.tapemeasurecalculator.survey

import kotlinx.serialization.Serializable

@Serializable
class AnswerModel(val answerId: String, val text: String)
