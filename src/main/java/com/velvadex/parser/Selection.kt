/*
 * Inclusive position range that is collapsed when min equals max, with helpers to collapse it or
 * test containment.
 */
package com.velvadex.parser

data class Selection(val min: Int, val max: Int) {
    val collapsed get(): Boolean = min == max

    fun collapse(to: Int) = Selection(to, to)

    /**
     * Selection(3, 7).collapseLeft(1) gives Selection(4, 4).
     */
    fun collapseLeft(offset: Int = 0) = Selection(min + offset, min + offset)

    fun contains(position: Int) = position <= max && min <= position

    fun contained(startIndex: Int, endIndex: Int): Boolean {
        return startIndex <= min && endIndex >= max
    }
}
