/*
 * Declares the app's drawable resources as lazily created extension properties on Res.drawable,
 * plus a collector that registers them by name for the drawable lookup map. Each resource points
 * at one XML file under the MD prefix. Reading a property during collection is what first builds
 * it.
 */
@file:OptIn(InternalResourceApi::class)

package tmc.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Matches the prefix that Res.readBytes and Res.getUri add, so a path here equals what those
 * functions build from the part after the prefix.
 */
private const val MD: String = "composeResources/tmc.composeapp.generated.resources/"

/**
 * The id is "drawable:" plus the name. The single item has an empty qualifier set, so it serves
 * every configuration. It uses -1 for offset and size, whereas string items give a byte range
 * inside a shared file.
 */
internal val Res.drawable.compose_multiplatform: DrawableResource by lazy {
  DrawableResource(
    "drawable:compose_multiplatform",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/compose-multiplatform.xml", -1, -1),
    )
  )
}

internal val Res.drawable.ic_arrow_back: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_arrow_back",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/ic_arrow_back.xml", -1, -1),
    )
  )
}

internal val Res.drawable.ic_check: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_check",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/ic_check.xml", -1, -1),
    )
  )
}

internal val Res.drawable.ic_close: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_close",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/ic_close.xml", -1, -1),
    )
  )
}

internal val Res.drawable.ic_equals: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_equals",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/ic_equals.xml", -1, -1),
    )
  )
}

internal val Res.drawable.ic_error: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_error",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/ic_error.xml", -1, -1),
    )
  )
}

internal val Res.drawable.ic_history: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_history",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/ic_history.xml", -1, -1),
    )
  )
}

internal val Res.drawable.ic_import_export: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_import_export",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/ic_import_export.xml", -1, -1),
    )
  )
}

internal val Res.drawable.ic_send: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_send",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/ic_send.xml", -1, -1),
    )
  )
}

internal val Res.drawable.ic_settings: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_settings",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/ic_settings.xml", -1, -1),
    )
  )
}

/**
 * Keys are bare names without the "drawable:" prefix, one for each of the ten properties above; a
 * put on a key that is already present overwrites the earlier value.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  map.put("compose_multiplatform", Res.drawable.compose_multiplatform)
  map.put("ic_arrow_back", Res.drawable.ic_arrow_back)
  map.put("ic_check", Res.drawable.ic_check)
  map.put("ic_close", Res.drawable.ic_close)
  map.put("ic_equals", Res.drawable.ic_equals)
  map.put("ic_error", Res.drawable.ic_error)
  map.put("ic_history", Res.drawable.ic_history)
  map.put("ic_import_export", Res.drawable.ic_import_export)
  map.put("ic_send", Res.drawable.ic_send)
  map.put("ic_settings", Res.drawable.ic_settings)
}
