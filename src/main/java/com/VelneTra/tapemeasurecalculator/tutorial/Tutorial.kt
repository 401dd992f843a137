/*
 * Empty marker interface that bounds the type a tutorial repository returns.
 */
package com.VelneTra.tapemeasurecalculator.tutorial

interface Tutorial
