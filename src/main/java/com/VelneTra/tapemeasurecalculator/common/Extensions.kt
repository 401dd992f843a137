/*
 * Small shared helpers. They cut number strings at the decimal point, convert sp and dp to pixels
 * using App.instance display metrics, switch view visibility, read resources through a renderer's
 * view context, map a touch x to a caret index in fixed-width text, and branch on null.
 */
package com.VelneTra.tapemeasurecalculator.common

import android.util.TypedValue
import android.view.View
import com.VelneTra.tapemeasurecalculator.App
import com.ixvavex.arco.renderer.ViewRenderer

/**
 * Drops everything from the first '.', with no rounding. For example, "12.75" gives "12", ".5"
 * gives "" and "3" is unchanged.
 */
fun String.trimDecimal(): String{
    return if (this.contains(".")) {
        this.substring(0, this.indexOf("."))
    } else {
        this
    }
}

fun Int.spToPx():Int{
    val resources  = App.instance.resources
    // toInt truncates. For example, 10sp at a scale of 2.625 gives 26.25, which becomes 26.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.toFloat(), resources.displayMetrics).toInt()
}

fun Int.dpToPx(): Int {
    val resources = App.instance.resources
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), resources.displayMetrics).toInt()
}

fun Double.dpToPx(): Int {
    val resources = App.instance.resources
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), resources.displayMetrics).toInt()
}

fun View.show(){
    this.visibility = View.VISIBLE
}

fun View.hide(){
    this.visibility = View.GONE
}

fun View.invisible(){
    this.visibility = View.INVISIBLE
}

fun ViewRenderer<*, *>.getString(id: Int): String{
    return this.view.context.getString(id)
}

fun ViewRenderer<*, *>.getStringArray(id: Int): Array<String>{
    return this.view.context.resources.getStringArray(id)
}

/**
 * Boundary i lies at stringX + i*charWidth, and a touch within half a width of it selects i. For
 * example, with stringX 0 and charWidth 10, a touch at 12 gives 1. A touch left of the text gives
 * 0, and a touch past the end gives length.
 */
fun StringBuilder.getIndexOf(touchX: Float, stringX: Float, charWidth: Float): Int{
    for (i in 0..this.length){

        if(i == 0){
            if (touchX <= stringX + charWidth/2){
                return 0
            }
        }else if(i == this.length){
            return if (touchX >= (i*charWidth) - charWidth/2 + stringX){
                i
            }else{
                i - 1
            }

        }else{
            if(touchX >= ((i*charWidth) - charWidth/2) + stringX && touchX <= ((i*charWidth) + charWidth/2) + stringX){
                return i
            }
        }
    }
    e("EquationNode: Cursor did not match any constraints which should never happen")
    // Reached for an empty builder when the touch is right of stringX + charWidth/2, because index
    // 0 takes the first branch, not the end branch.
    return -1
}


/**
 * Unlike the StringBuilder version, index 0 also needs touchX >= stringX, so a touch left of the
 * text yields -1.
 */
fun String.getIndexOf(touchX: Float, stringX: Float, charWidth: Float): Int{

    for (i in 0..this.length){

        if(i == 0){
            if (touchX <= stringX + charWidth/2 && touchX >= stringX){
                return 0
            }
        }else if(i == this.length){
            return if (touchX >= (i*charWidth) - charWidth/2 + stringX){
                i
            }else{
                -1
            }

        }else{
            if(touchX >= ((i*charWidth) - charWidth/2) + stringX && touchX <= ((i*charWidth) + charWidth/2) + stringX){
                return i
            }
        }
    }
    e("NumberNode: Cursor did not match any constraints which should never happen")
    return -1
}

/**
 * Returns the receiver unchanged, so a chain like x.ifNotNull{...}.elseWhenNull{...} runs exactly
 * one of the two blocks.
 */
inline fun <T> T?.ifNotNull(block: (T) -> Unit): T? {
    if (this != null) block(this)
    return this
}

inline fun <T> T?.elseWhenNull(block: () -> Unit) {
    if (this == null) block()
}
