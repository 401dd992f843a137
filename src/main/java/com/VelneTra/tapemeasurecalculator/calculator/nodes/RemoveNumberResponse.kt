/*
 * Three fixed outcomes of a digit removal, each a singleton object matched by identity.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodes

sealed class RemoveNumberResponse() {
    object DeleteNode : RemoveNumberResponse()
    object Complete : RemoveNumberResponse()
    object RemoveFromPreviousNode : RemoveNumberResponse()
}
