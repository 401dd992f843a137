/*
 * Base for Conductor controllers that inflates the subclass's layoutId into the container without
 * attaching it, and hands each newly created view to onViewCreated once the post-create-view
 * lifecycle event fires.
 */
package com.VelneTra.tapemeasurecalculator.common

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller

abstract class BasicController : Controller() {

    @get:LayoutRes
    abstract val layoutId: Int

    init {
        addLifecycleListener(object : LifecycleListener() {
            override fun postCreateView(controller: Controller, view: View) {
                onViewCreated(controller, view);
            }
        })

        // RETAIN_DETACH keeps the inflated view while the controller is detached, so it is reused
        // on reattach rather than inflated again.
        retainViewMode = RetainViewMode.RETAIN_DETACH
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(layoutId, container, false)
    }

    open fun onViewCreated(controller: Controller, view: View) {}

}
