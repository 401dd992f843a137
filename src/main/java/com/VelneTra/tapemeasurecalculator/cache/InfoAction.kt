/*
 * A sealed set of actions: ShowWhatsNew carries a WhatsNewModel, and ShowNewUISnackBar carries no
 * data, so a single object serves it.
 */
package com.VelneTra.tapemeasurecalculator.cache

import androidx.compose.runtime.Stable
import com.VelneTra.tapemeasurecalculator.whats_new.WhatsNewModel

sealed interface InfoAction {
    data class ShowWhatsNew(val whatsNewModel: WhatsNewModel) : InfoAction
    @Stable
    data object ShowNewUISnackBar : InfoAction
}
