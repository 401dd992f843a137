/*
 * Closed set of four operators, each pairing an integer code with its display symbol; fromValue
 * maps codes 0 to 3 back and throws IllegalStateException for anything else.
 */
package com.VelneTra.tapemeasurecalculator.calculator.nodes

sealed class OperatorType(val value:Int,val symbol:String) {
    companion object{
        fun fromValue(value: Int): OperatorType {
            return when(value){
                Plus.value-> Plus
                Minus.value-> Minus
                Times.value -> Times
                Divide.value -> Divide
                else-> throw IllegalStateException("Value can not be converted to an OperatorType $value")
            }
        }
    }
    object Plus:OperatorType(0,"+")
    object Minus:OperatorType(1,"-")
    object Times:OperatorType(2,"*")
    object Divide:OperatorType(3,"÷")
}
