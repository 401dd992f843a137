/*
 * A closed set of snackbar kinds, with NewUI as its only member.
 */
package com.VelneTra.tapemeasurecalculator

sealed interface SnackBars {
    data object NewUI : SnackBars
}
