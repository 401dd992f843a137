/*
 * Base type for equation-solving errors; it is open, extends Throwable and carries a message.
 */
package com.velvadex.parser

open class SolveEquationException(message: String) : Throwable(message)
