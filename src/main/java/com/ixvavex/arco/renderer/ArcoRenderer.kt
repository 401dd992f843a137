package com.ixvavex.arco.renderer

import com.ixvavex.arco.ArcoAction
import com.ixvavex.arco.ArcoState
import com.ixvavex.arco.controller.ArcoController

/**
 * Interface for the renderer responsible of converting pipeline state into UI updates.
 */
public interface ArcoRenderer<A : ArcoAction, in S : ArcoState> {
    /**
     * Contravariant S lets a renderer for a broader state type render this pipeline's state.
     */
    public fun render(state: S)
    public fun attach(controller: ArcoController<A, S>)
}
