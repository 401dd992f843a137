/*
 * Mutable options read once per navigate call; launchSingleTop starts false.
 */
package com.VelneTra.tapemeasurecalculator.navigation

class NavigationOptionsBuilder {
    var launchSingleTop: Boolean = false
}
