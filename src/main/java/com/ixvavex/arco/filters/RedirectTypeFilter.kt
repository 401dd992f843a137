/*
 * Diverts actions of the given class to the watcher or next filter and returns null; other actions
 * pass through unchanged.
 */
package com.ixvavex.arco.filters

import com.ixvavex.arco.ArcoAction

abstract class RedirectTypeFilter<A : ArcoAction, R : A>(private val klass: Class<R>) : ArcoFilter<A, R>() {

    override fun filter(action: A): A? {
        return if (klass.isInstance(action)) {
            watcher?.invoke(action as R)
            filter?.filter(action as R)
            null
        } else {
            action
        }
    }
}
