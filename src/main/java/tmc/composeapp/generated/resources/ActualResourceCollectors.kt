/*
 * Assembles one read-only lookup map per resource kind on Res, keyed by bare resource name, by
 * handing a new mutable map to each collector function, which fills it. Each map is built on first
 * access through lazy and then reused for later reads.
 */
@file:OptIn(InternalResourceApi::class)

package tmc.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

internal val Res.allDrawableResources: Map<String, DrawableResource> by lazy {
    mutableMapOf<String, DrawableResource>().also {
        _collectCommonMainDrawable0Resources(it)
    }
}

internal val Res.allStringResources: Map<String, StringResource> by lazy {
    mutableMapOf<String, StringResource>().also {
        // String1 entries go in before String0's, so if both collectors put the same key, the
        // String0 value would replace the earlier one.
        _collectCommonMainString1Resources(it)
        _collectCommonMainString0Resources(it)
    }
}

/**
 * The one string array, tutorial_text, is collected here; no plurals or fonts exist, so those
 * maps stay empty.
 */
internal val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy {
    mutableMapOf<String, StringArrayResource>().also {
        _collectCommonMainArray0Resources(it)
    }
}

internal val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy {
    mutableMapOf<String, PluralStringResource>()
}

internal val Res.allFontResources: Map<String, FontResource> by lazy {
    mutableMapOf<String, FontResource>()
}
