package com.ixvavex.arco.interactor

import com.ixvavex.arco.ArcoAction
import com.ixvavex.arco.ArcoState
import com.ixvavex.arco.controller.ArcoController

/**
 * Interface for the functionality in charge of handling the actions and modifying state.
 */
public interface ArcoInteractor<out A : ArcoAction, S : ArcoState> {
    public fun consume(action: @UnsafeVariance A)
    public fun attach(controller: ArcoController<@UnsafeVariance A, S>)
    public fun transformChildAction(action: ArcoAction): A?
}
