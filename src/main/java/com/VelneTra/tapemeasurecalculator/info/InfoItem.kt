/*
 * Holds a banner title, a required dismiss action and an optional second action.
 */
package com.VelneTra.tapemeasurecalculator.info

class InfoItem(
    val title: String,
    val dismissAction: InfoItemAction,
    val infoAction: InfoItemAction? = null
)
