/*
 * Base for renderers backed by an Android View; it keeps the view, its context and the controller
 * from attach, and subclasses supply render.
 */
package com.ixvavex.arco.renderer

import android.view.View
import com.ixvavex.arco.ArcoAction
import com.ixvavex.arco.ArcoState
import com.ixvavex.arco.controller.ArcoController

public abstract class ViewRenderer<A : ArcoAction, S : ArcoState>(
    public val view: View
) : ArcoRenderer<A, S> {
    /**
     * Reading this before attach has run throws, since it is lateinit.
     */
    protected lateinit var controller: ArcoController<A, S>
    protected val context = view.context

    override fun attach(controller: ArcoController<A, S>) {
        this.controller = controller
    }
}
