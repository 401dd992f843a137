/*
 * Declares thirteen string resources as lazy extension properties on Res.string, each naming a
 * byte range inside the shared strings.commonMain.cvr file, plus a collector that registers them
 * under their bare names. The string lookup map calls this collector before the String0 one.
 * Reading each property there is what first builds its StringResource.
 */
@file:OptIn(InternalResourceApi::class)

package tmc.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * This is the same root prefix as in the drawable file and Res, so every item path is a full path
 * under the module's resource folder.
 */
private const val MD: String = "composeResources/tmc.composeapp.generated.resources/"

/**
 * Gives an id with the "string:" prefix and the bare key. The one item has no qualifiers and
 * covers 22 bytes starting at offset 5957, so it ends at 5979.
 */
internal val Res.string.two_button: StringResource by lazy {
  StringResource(
    "string:two_button", "two_button",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5957, 22),
    )
  )
}

/**
 * Ranges follow one another in order with a one-byte gap: the previous entry ends at 5957 + 22 =
 * 5979 and this one starts at 5980. The offsets must therefore stay in step with the file's
 * contents.
 */
internal val Res.string.ui_settings_category: StringResource by lazy {
  StringResource(
    "string:ui_settings_category", "ui_settings_category",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5980, 32),
    )
  )
}

internal val Res.string.usage_survey_settings_description: StringResource by lazy {
  StringResource(
    "string:usage_survey_settings_description", "usage_survey_settings_description",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6013, 185),
    )
  )
}

internal val Res.string.usage_survey_settings_title: StringResource by lazy {
  StringResource(
    "string:usage_survey_settings_title", "usage_survey_settings_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6199, 71),
    )
  )
}

/**
 * This entry spans 209 bytes, from 6271 to 6480, which is the largest range in this file.
 */
internal val Res.string.usage_survey_text: StringResource by lazy {
  StringResource(
    "string:usage_survey_text", "usage_survey_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6271, 209),
    )
  )
}

internal val Res.string.use_new_ui_description: StringResource by lazy {
  StringResource(
    "string:use_new_ui_description", "use_new_ui_description",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6481, 198),
    )
  )
}

internal val Res.string.use_new_ui_title: StringResource by lazy {
  StringResource(
    "string:use_new_ui_title", "use_new_ui_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6680, 40),
    )
  )
}

internal val Res.string.wake_lock_setting_description: StringResource by lazy {
  StringResource(
    "string:wake_lock_setting_description", "wake_lock_setting_description",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6721, 177),
    )
  )
}

internal val Res.string.wake_lock_settings_title: StringResource by lazy {
  StringResource(
    "string:wake_lock_settings_title", "wake_lock_settings_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6899, 52),
    )
  )
}

internal val Res.string.whats_new_action_text: StringResource by lazy {
  StringResource(
    "string:whats_new_action_text", "whats_new_action_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6952, 37),
    )
  )
}

internal val Res.string.whats_new_description: StringResource by lazy {
  StringResource(
    "string:whats_new_description", "whats_new_description",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6990, 169),
    )
  )
}

internal val Res.string.whats_new_title: StringResource by lazy {
  StringResource(
    "string:whats_new_title", "whats_new_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7160, 39),
    )
  )
}

/**
 * This is the last range here, 7200 + 23 = 7223, the end of the span that these thirteen entries
 * use.
 */
internal val Res.string.zero_button: StringResource by lazy {
  StringResource(
    "string:zero_button", "zero_button",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7200, 23),
    )
  )
}

/**
 * Map keys match each resource's second constructor argument. The thirteen puts cover every
 * property in this file, in the same alphabetical order as the declarations.
 */
@InternalResourceApi
internal fun _collectCommonMainString1Resources(map: MutableMap<String, StringResource>) {
  map.put("two_button", Res.string.two_button)
  map.put("ui_settings_category", Res.string.ui_settings_category)
  map.put("usage_survey_settings_description", Res.string.usage_survey_settings_description)
  map.put("usage_survey_settings_title", Res.string.usage_survey_settings_title)
  map.put("usage_survey_text", Res.string.usage_survey_text)
  map.put("use_new_ui_description", Res.string.use_new_ui_description)
  map.put("use_new_ui_title", Res.string.use_new_ui_title)
  map.put("wake_lock_setting_description", Res.string.wake_lock_setting_description)
  map.put("wake_lock_settings_title", Res.string.wake_lock_settings_title)
  map.put("whats_new_action_text", Res.string.whats_new_action_text)
  map.put("whats_new_description", Res.string.whats_new_description)
  map.put("whats_new_title", Res.string.whats_new_title)
  map.put("zero_button", Res.string.zero_button)
}
