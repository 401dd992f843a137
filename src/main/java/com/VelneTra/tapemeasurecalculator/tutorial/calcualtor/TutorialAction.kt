/*
 * Actions a tutorial step can carry; each one supplies a selection.
 */
package com.VelneTra.tapemeasurecalculator.tutorial.calcualtor

import com.velvadex.parser.Selection

sealed interface TutorialAction {
    data class SetExpression(val expression: String,
        val selection: Selection) : TutorialAction
    /**
     * Unlike SetExpression, it carries no expression text, only a selection.
     */
    data class PlaceCursor(val selection: Selection) : TutorialAction
}
