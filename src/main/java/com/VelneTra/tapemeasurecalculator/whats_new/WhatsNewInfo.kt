package com.VelneTra.tapemeasurecalculator.whats_new

import kotlinx.serialization.Serializable

/**
 * Represents information about the latest updates or new features introduced in the application.
 *
 * This data class encapsulates the version of the update along with a list of new features or
 * changes associated with that version. It is serializable.
 *
 * @property version The version of the application that corresponds to the listed new features.
 * @property items A list of WhatsNewItem instances, each providing details about specific new
 *                 features or changes in this version.
 */
@Serializable
data class WhatsNewInfo(
  val version: String,
  val items: List<WhatsNewItem>
)
