package com.ixvavex.arco.renderer

import com.ixvavex.arco.ArcoAction
import com.ixvavex.arco.ArcoState
import com.ixvavex.arco.controller.ArcoController

/**
 * Interface for the renderer responsible of converting pipeline state into UI updates.
 */
public interface ArcoRenderer<A : ArcoAction, S : ArcoState> {
    /**
     * S is invariant, as attach takes a controller of exactly this pipeline's state type.
     */
    public fun render(state: S)
    public fun attach(controller: ArcoController<A, S>)
}
