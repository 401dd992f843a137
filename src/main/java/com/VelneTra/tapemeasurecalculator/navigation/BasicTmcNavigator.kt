/*
 * Implements TmcNavigator by passing each call to a NavController. That controller must be
 * assigned before the first call, or the lateinit property throws.
 */
package com.VelneTra.tapemeasurecalculator.navigation

import androidx.navigation.NavController

class BasicTmcNavigator : TmcNavigator {

    lateinit var navController: NavController

    override fun navigate(destination: TmcDestination) {
        navController.navigate(destination)
    }

    override fun navigate(
        destination: TmcDestination,
        optionsBuilder: (NavigationOptionsBuilder) -> Unit
    ) {
        // Runs the caller's lambda on a fresh builder, so only launchSingleTop carries over and it
        // stays false unless set.
        val options = NavigationOptionsBuilder().apply(optionsBuilder)

        navController.navigate(destination) {
            launchSingleTop = options.launchSingleTop
        }
    }

    /**
     * launchSingleTop keeps a repeat call for the current top destination from stacking a second
     * copy.
     */
    override fun navigateAsRoot(destination: TmcDestination) {
        navController.navigate(destination) {
            popUpTo(0)
            launchSingleTop = true
        }
    }

    override fun popBackStack() {
        navController.popBackStack()
    }

    override fun navigateUp() {
        navController.navigateUp()
    }
}
