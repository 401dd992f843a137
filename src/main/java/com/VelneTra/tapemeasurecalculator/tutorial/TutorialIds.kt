/*
 * Ids that HardCodedTutorialRepository maps to tutorials; any other id throws.
 */
package com.VelneTra.tapemeasurecalculator.tutorial

const val INTRO_TUTORIAL_ID = 0
const val FRACTION_TUTORIAL_ID = 1
