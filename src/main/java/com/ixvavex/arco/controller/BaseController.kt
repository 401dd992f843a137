/*
 * Runs a controller that queues every dispatched action on the main looper and passes it through
 * its filter chain. A surviving action then goes to the interactor, the parent controller, each
 * child mapper and the optional watcher, in that order. State updates always render on the main
 * thread. Filters re-enter through the watch callback with filtering skipped.
 */
package com.ixvavex.arco.controller

import android.os.Handler
import android.os.Looper
import com.ixvavex.arco.ActionWatcher
import com.ixvavex.arco.ArcoAction
import com.ixvavex.arco.ArcoState
import com.ixvavex.arco.filters.ArcoFilter
import com.ixvavex.arco.filters.DebounceFilter
import com.ixvavex.arco.filters.RedirectTypeFilter
import com.ixvavex.arco.interactor.ArcoInteractor
import com.ixvavex.arco.renderer.ArcoRenderer
import java.util.concurrent.TimeUnit

class BaseController<A: ArcoAction, S: ArcoState>(
    private val interactor: ArcoInteractor<A, S>,
    vararg initialRenderers: ArcoRenderer<A, S>,
    private val actionWatcher: ActionWatcher<in A>? = null
) : ArcoController<A, S> {

    private var parentController: ArcoController<*, *>? = null
    private val mainThreadHandler: Handler = Handler(Looper.getMainLooper())
    private val actionMappers: MutableList<ActionMapper<in A, *>> = mutableListOf()
    private val renderers: MutableList<ArcoRenderer<A, S>> = mutableListOf()
    private val filters: MutableList<ArcoFilter<A, *>> = mutableListOf()

    /**
     * A controller must have at least one renderer. Renderers are attached before the interactor,
     * so they are already listed if the interactor pushes state while attaching.
     */
    init {
        if (initialRenderers.isEmpty()) {
            throw IllegalArgumentException(
                "BaseController requires at least one renderer on creation"
            )
        }
        initialRenderers.forEach { attachRenderer(it) }
        interactor.attach(this)
    }

    override fun getRenderers(): List<ArcoRenderer<A, S>> {
        return renderers
    }

    override fun getInteractor(): ArcoInteractor<A, S> {
        return interactor
    }

    override fun dispatch(action: A) {
        mainThreadHandler.post { dispatchAction(action) }
    }

    /**
     * Filter watchers use this path with skipFilters true. Otherwise a redirected action would
     * meet the same redirect filter again and be swallowed and re-posted endlessly.
     */
    private fun dispatch(action: A, skipFilters: Boolean) {
        mainThreadHandler.post { dispatchAction(action, skipFilters)}
    }

    /**
     * The order is fixed: interactor first, then parent, then child mappers, then the watcher.
     */
    private fun dispatchAction(action: A?, skipFilters: Boolean = false) {
        // Each filter may replace the action or swallow it by returning null
        var filtered = action
        if (!skipFilters) {
            // Once a filter returns null, the safe call skips every later filter.
            filters.forEach { filter -> filtered = filtered?.let { filter.filter(it) } }
        }
        filtered?.let {
            interactor.consume(it)
            parentController?.onChildAction(it)
            actionMappers.forEach { actionMapper ->
                actionMapper.dispatch(it)
            }
            actionWatcher?.onAction(it)
        }

    }

    override fun update(state: S) {
        // On the main thread, rendering happens at once. From any other thread, it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) updateRenderers(state)
        else mainThreadHandler.post { updateRenderers(state) }
    }

    override fun attachRenderer(renderer: ArcoRenderer<A, S>) {
        // A renderer that is already attached is ignored, so it is never attached or rendered
        // twice.
        if (!renderers.contains(renderer)) {
            renderers.add(renderer)
            renderer.attach(this)
        }
    }

    override fun <T: ArcoAction> attachChildController(actionMapper: ActionMapper<in A, T>) {
        // The child points back here, so its own actions reach onChildAction.
        actionMapper.controller.setParentController(this)
        actionMappers.add(actionMapper)
    }

    override fun setParentController(controller: ArcoController<*,*>) {
        parentController = controller
    }
   
    override fun onChildAction(action: ArcoAction) {
        // The call is not posted, so the transformed action runs synchronously inside the child's
        // dispatch. It still passes through this controller's filters.
        interactor.transformChildAction(action)?.let { dispatchAction(it) }
    }

    private fun updateRenderers(state: S) {
        renderers.forEach {
            renderer -> renderer.render(state)
        }
    }

    /**
     * A filter that is already attached is returned unchanged and is not watched twice.
     */
    private fun <R : A> attach(filter: ArcoFilter<A, R>): ArcoFilter<A, R> {
        if (!filters.contains(filter)) {
            filters.add(filter)
            filter.watch { dispatch(it, true) }
        }
        return filter
    }

    fun debounce(delay: Long, timeUnit: TimeUnit): ArcoFilter<A, A> {
        // An anonymous subclass is needed because DebounceFilter is abstract. The returned filter
        // can be chained further.
        return attach(object : DebounceFilter<A, A>(delay, timeUnit) {})
    }

    fun <R : A> redirect(klass: Class<R>): ArcoFilter<A, R> {
        return attach(object : RedirectTypeFilter<A, R>(klass) {})
    }
}
