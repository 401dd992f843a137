/*
 * Converts a parent controller's actions into another controller's action type and forwards only
 * non-null results to that controller.
 */
package com.ixvavex.arco.controller

import com.ixvavex.arco.ArcoAction

abstract class ActionMapper<A: ArcoAction, C: ArcoAction>(val controller: ArcoController<C, *>) {

    fun dispatch(action: A) {
        transform(action)?.let { controller.dispatch(it) }
    }

    protected abstract fun transform(action: A) : C?
}
