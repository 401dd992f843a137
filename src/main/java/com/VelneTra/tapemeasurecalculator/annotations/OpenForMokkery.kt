/*
 * A marker annotation with no members, kept at runtime so reflection can read it.
 */
package com.VelneTra.tapemeasurecalculator.annotations

@Retention(AnnotationRetention.RUNTIME) annotation class OpenForMokkery
