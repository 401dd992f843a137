/*
 * Suspending tutorial lookup by id, with the concrete type chosen by the caller.
 */
package com.VelneTra.tapemeasurecalculator.tutorial

interface TutorialRepository {

    suspend fun <T : Tutorial> getTutorial(id: Int): T
}
