package com.VelneTra.tapemeasurecalculator

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.compose.rememberNavController

import com.VelneTra.tapemeasurecalculator.analytics.TmcAnalytics
import com.VelneTra.tapemeasurecalculator.navigation.BasicTmcNavigator
import com.VelneTra.tapemeasurecalculator.navigation.TmcNavigator

import org.koin.compose.koinInject

/**
 * The themed app: the shared top bar above the navigation host, both driven by one TopBarState,
 * with the NavController handed to the app's navigator.
 */
@Composable
fun App() = TMCTheme {
    val navigator = koinInject<TmcNavigator>()
    val analytics = koinInject<TmcAnalytics>()
    val navController = rememberNavController()
    (navigator as BasicTmcNavigator).navController = navController
    // The top bar state is kept across recompositions only; it is lost when App leaves
    // composition.
    val topBarState = remember { mutableStateOf(TopBarState()) }
    Scaffold(
        topBar = { TopAppBarContent(topBarState, navigator, analytics)() },
    ) { paddingValues ->
        AppNavigationContent(navController, navigator, analytics, topBarState)(paddingValues)
    }
}
