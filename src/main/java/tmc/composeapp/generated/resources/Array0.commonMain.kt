/*
 * Declares the tutorial_text string array as a lazily built resource and adds it, keyed by name,
 * to a map the caller supplies.
 */
package tmc.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringArrayResource

private const val MD: String = "composeResources/tmc.composeapp.generated.resources/"

internal val Res.array.tutorial_text: StringArrayResource by lazy {
      // Its items are read from strings.commonMain.cvr, starting at byte offset 10 and spanning
      // 2367 bytes. The empty qualifier set makes this the default variant.
      StringArrayResource("string-array:tutorial_text", "tutorial_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 2367),
      ))
    }

@InternalResourceApi
internal fun _collectCommonMainArray0Resources(map: MutableMap<String, StringArrayResource>) {
  map.put("tutorial_text", Res.array.tutorial_text)
}
