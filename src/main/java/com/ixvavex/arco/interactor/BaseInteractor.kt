package com.ixvavex.arco.interactor

import com.ixvavex.arco.ArcoAction
import com.ixvavex.arco.ArcoState
import com.ixvavex.arco.controller.ArcoController

/**
 * Base abstract implementation that can be used as a parent for creating new interactors.
 */
public abstract class BaseInteractor<A : ArcoAction, S : ArcoState> : ArcoInteractor<A, S> {

    /**
     * Controller to send the new state to.
     */
    public lateinit var controller: ArcoController<A, S>
        /**
         * Only subclasses may replace the controller; consume throws if attach has not run first.
         */
        protected set

    /**
     * Reaction runs before reduction and always runs, even when reduce returns null and no update
     * is sent.
     */
    override fun consume(action: A) {
        react(action)
        reduce(action)?.let {
            setState(it)
            // Pushes the stored state read back through getState, so the controller sees what
            // setState kept.
            controller.update(getState())
        }
    }

    override fun attach(controller: ArcoController<A, S>) {
        this.controller = controller
        // Sends the current state at once, so a new controller renders before any action arrives.
        controller.update(getState())
    }

    /**
     * Getter of the current state.
     */
    protected abstract fun getState(): S

    /**
     * Setter of the state property.
     */
    protected abstract fun setState(state: S)

    /**
     * Reduction of state logic. Returns null when the state doesn't change.
     */
    protected abstract fun reduce(action: A): S?

    /**
     * Reaction to the given [action].
     */
    protected abstract fun react(action: A)

    /**
     * Transforms an action coming from a child into an action of this interactor.
     * Returns null by default, meaning the action isn't handled here.
     */
    override fun transformChildAction(action: ArcoAction): A? = null
}
