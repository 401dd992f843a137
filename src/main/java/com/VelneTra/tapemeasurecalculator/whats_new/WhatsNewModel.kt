package com.VelneTra.tapemeasurecalculator.whats_new

import kotlinx.serialization.Serializable

/**
 * Wrapper that represents everything.
 * This is the model that will be parsed from Json.
 */
@Serializable
data class WhatsNewModel(
    val versions: List<WhatsNewInfo>,
)
