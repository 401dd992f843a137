/*
 * Pairs a label's text with the id reported when it is tapped.
 */
package com.VelneTra.tapemeasurecalculator.info

class InfoItemAction(
    val text: String,
    val actionId: Int
)
