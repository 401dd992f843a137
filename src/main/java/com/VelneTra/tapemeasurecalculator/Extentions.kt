/*
 * Reports whether this build's product flavor is the one named free.
 */
package com.VelneTra.tapemeasurecalculator

inline fun isFreeVersion(): Boolean
{
	return BuildConfig.FLAVOR == "free"
}
