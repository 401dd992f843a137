/*
 * Reports a type clash as a SolveEquationException that carries a message.
 */
package com.velvadex.parser

class IncompatibleTypeException(message: String): SolveEquationException(message)
