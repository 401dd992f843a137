/*
 * Res is the root that the resource extension properties hang off, and it turns paths relative to
 * this module's resource folder into bytes or URIs.
 */
package tmc.composeapp.generated.resources

import java.net.URISyntaxException
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.MissingResourceException
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@OptIn(InternalResourceApi::class)
internal object Res {
  @OptIn(InternalResourceApi::class)
  internal suspend fun readBytes(path: String): ByteArray =
    readResourceBytes("composeResources/tmc.composeapp.generated.resources/" + path)

  /**
   * These empty objects exist only as receivers, such as Res.drawable, for the extension
   * properties declared for each kind.
   */
  object array {

  }

  object drawable {

  }

  object font {

  }

  object plurals {

  }

  object string {

  }

  @OptIn(InternalResourceApi::class)
  @Throws(URISyntaxException::class, MissingResourceException::class)
  internal fun getUri(path: String): String =
    getResourceUri("composeResources/tmc.composeapp.generated.resources/" + path)
}
