package com.VelneTra.tapemeasurecalculator.whats_new

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.painterResource
import tmc.composeapp.generated.resources.Res
import tmc.composeapp.generated.resources.ic_close

/**
 * Singleton composable lambdas used by the `WhatsNewDialog` component.
 */
internal object WhatsNewDialogIcons {
  /**
   * The close icon shown in the "What's New" dialog.
   *
   * This component uses a drawable resource for the icon and is tinted white.
   */
  val closeIcon: @Composable () -> Unit = {
      Icon(
          painter = painterResource(Res.drawable.ic_close),
          contentDescription = null,
          tint = Color.White
        )
  }
}
