/*
 * Returns one of two fixed tutorials for a known id, cast unchecked to the caller's T; any other
 * id throws.
 */
package com.VelneTra.tapemeasurecalculator.tutorial

class HardCodedTutorialRepository : TutorialRepository {

    @Suppress("UNCHECKED_CAST")
    override suspend fun <T : Tutorial>getTutorial(id: Int): T {
        return when (id) {
            INTRO_TUTORIAL_ID -> newUserTutorial as T
            FRACTION_TUTORIAL_ID -> fractionTutorial as T
            else -> error("Unknown Tutorial: $id")
        }
    }
}
