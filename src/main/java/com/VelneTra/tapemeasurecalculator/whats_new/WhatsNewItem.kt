package com.VelneTra.tapemeasurecalculator.whats_new

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a new feature or change in the application.
 *
 * @property title The title of the new feature or change.
 * @property description An optional longer description detailing the new feature or change.
 * @property bulletPoints A list of bullet points highlighting specific aspects of the new feature or change.
 */
@Serializable
data class WhatsNewItem(
  val title: String,
  val description: String?,
  @SerialName("bullet_points")
  val bulletPoints: List<String>
)
