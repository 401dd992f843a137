package com.VelneTra.tapemeasurecalculator.survey

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.VelneTra.tapemeasurecalculator.primary
import org.jetbrains.compose.resources.stringResource
import tmc.composeapp.generated.resources.Res
import tmc.composeapp.generated.resources.survey_done

/**
 * Holds one composable lambda, so each use of the done-button content gets the same instance.
 */
internal object ComposableSingletonsSurveyDialog {
    // Content of the survey's "done" button
    internal val `lambda$2132131329`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.survey_done),
            color = primary
        )
    }
}
