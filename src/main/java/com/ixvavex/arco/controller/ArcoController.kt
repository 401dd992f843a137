package com.ixvavex.arco.controller

import com.ixvavex.arco.ArcoAction
import com.ixvavex.arco.ArcoState
import com.ixvavex.arco.interactor.ArcoInteractor
import com.ixvavex.arco.renderer.ArcoRenderer

interface ArcoController<A: ArcoAction, S: ArcoState> {

    /**
     * Dispatch method dispatch actions to the interactor
     * */
    fun dispatch(action: A)

    /**
     * Update updates all renderers attached to the controller.
     * This process is done on UIThread
     * */
    fun update(state: S)


    fun attachRenderer(renderer: ArcoRenderer<A, S>)

    /**
     * The mapper's controller gets this controller as its parent, so its actions come back through
     * onChildAction.
     */
    fun <T: ArcoAction> attachChildController(actionMapper: ActionMapper<in A, T>)

    fun setParentController(controller: ArcoController<*,*>)

    /**
     * Child actions are transformed by the interactor before being dispatched
     */
    fun onChildAction(action: ArcoAction)

    fun getRenderers(): List<ArcoRenderer<A, S>>

    fun getInteractor(): ArcoInteractor<A, S>
}
