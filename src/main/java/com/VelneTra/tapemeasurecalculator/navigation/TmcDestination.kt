/*
 * Lists the reachable screens as serializable routes, which the NavController takes directly as
 * type-safe destinations.
 */
package com.VelneTra.tapemeasurecalculator.navigation

import kotlinx.serialization.Serializable

sealed interface TmcDestination {

    @Serializable
    data object Splash : TmcDestination

    @Serializable
    data object Calculator : TmcDestination

    /**
     * tutorialId becomes part of the route, so each id is a distinct destination.
     */
    @Serializable
    data class TutorialScreen(
        val tutorialId: Int
    ) : TmcDestination

    @Serializable
    data object Settings : TmcDestination

    @Serializable
    data object DeveloperMenu : TmcDestination

    @Serializable
    data object History : TmcDestination

    @Serializable
    data object Export : TmcDestination
}
