/*
 * Marker type for the steps that NodeTree records.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodes

interface NodeBranch
