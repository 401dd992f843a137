/*
 * Callback contract through which an implementer is handed actions of type A.
 */
package com.ixvavex.arco

interface ActionWatcher<A: ArcoAction> {
    fun onAction(action: A)
}
