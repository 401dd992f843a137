/*
 * Supplies bind(id) property delegates for views owned by an Activity, View, Dialog, either
 * Fragment type, a Conductor Controller or a ViewRenderer. Each bind passes a lookup lambda to
 * required, which wraps it in ViewLazy. That lambda throws IllegalStateException, naming the id
 * and the property, when the lookup returns null. The private find helpers differ only in where
 * the view hierarchy comes from.
 */
package com.VelneTra.tapemeasurecalculator.common

import android.app.Activity
import android.app.Dialog
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.view.View
import com.bluelinelabs.conductor.Controller
import com.ixvavex.arco.renderer.ViewRenderer
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import android.app.Fragment as AFragment

private inline fun <reified V : View> Activity.find(@IdRes id: Int): V =
    findViewById(id)

private inline fun <reified V : View> View.find(@IdRes id: Int): V =
    findViewById(id)

private inline fun <reified V : View> Dialog.find(@IdRes id: Int): V =
    findViewById(id)

/**
 * view!! throws NullPointerException when the fragment has no view, so a bound property must not
 * be read before its view is created or after it is destroyed. The same holds for the Controller
 * lookup below.
 */
private inline fun <reified V : View> Fragment.find(@IdRes id: Int): V =
    view!!.findViewById(id)


private inline fun <reified V : View> AFragment.find(@IdRes id: Int): V =
    view!!.findViewById(id)

private inline fun <reified V : View> Controller.find(@IdRes id: Int): V =
    view!!.findViewById(id)

/**
 * The renderer's view is used directly, with no null check.
 */
private inline fun <reified V : View> ViewRenderer<*, *>.find(@IdRes id: Int): V =
    view.findViewById(id)


/**
 * Every bind looks the view up as a plain View and leaves the narrowing to V to required.
 */
fun <V : View> View.bind(@IdRes id: Int): ReadOnlyProperty<View, V> =
    required(id) { find<View>(it) }

fun <V : View> Activity.bind(@IdRes id: Int): ReadOnlyProperty<Activity, V> =
    required(id) { find<View>(it) }

fun <V : View> Dialog.bind(@IdRes id: Int): ReadOnlyProperty<Dialog, V> =
    required(id) { find<View>(it) }

fun <V : View> AFragment.bind(@IdRes id: Int): ReadOnlyProperty<AFragment, V> =
    required(id) {
        find<View>(it)
    }

fun <V : View> Controller.bind(@IdRes id: Int): ReadOnlyProperty<Controller, V> =
    required(id) { find<View>(it) }

fun <V : View> ViewRenderer<*, *>.bind(@IdRes id: Int): ReadOnlyProperty<ViewRenderer<*, *>, V> =
    required(id) { find<View>(it) }

fun <V : View> Fragment.bind(@IdRes id: Int): ReadOnlyProperty<Fragment, V> =
    required(id) { find<View>(it) }

/**
 * Fails for a property whose view with this id could not be found
 */
private fun viewNotFound(id: Int, desc: KProperty<*>): Nothing =
    throw IllegalStateException("View ID $id for '${desc.name}' not found.")

/**
 * V is not reified, so the cast is unchecked here. A view of the wrong type fails only where the
 * property's value is used as V. A null result still goes to viewNotFound.
 */
@Suppress("UNCHECKED_CAST")
private fun <T, V : View> required(id: Int, finder: T.(Int) -> View?) =
    ViewLazy { thisRef: T, desc -> finder(thisRef, id) as V? ?: viewNotFound(id, desc) }
