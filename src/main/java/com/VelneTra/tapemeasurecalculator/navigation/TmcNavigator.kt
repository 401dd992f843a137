/*
 * Navigation actions screens call without holding a NavController; one overload accepts an options
 * lambda.
 */
package com.VelneTra.tapemeasurecalculator.navigation

interface TmcNavigator {
    fun navigate(destination: TmcDestination)

    fun navigate(
        destination: TmcDestination,
        optionsBuilder: (NavigationOptionsBuilder) -> Unit
    )

    fun navigateAsRoot(destination: TmcDestination)

    fun popBackStack()

    fun navigateUp()
}
