package com.ixvavex.arco

/**
 * Returns the trigger value on the first read only; every later read
 * returns the default value.
 */
open class Trigger<T> internal constructor(private val trigger: T, private val default: T) {

    private var valueHasBeenRead = false

    fun getValue(): T =
        if (valueHasBeenRead)
            default
        else run {
            valueHasBeenRead = true
            trigger
        }


    /**
     * Equality ignores whether the value has been read, so a spent and a fresh trigger still
     * compare equal.
     */
    override fun equals(other: Any?) =
        other is Trigger<*> && other.trigger == this.trigger && other.default == this.default


    companion object {
        /**
         * After the first read, getValue returns null.
         */
        fun <T> nullDefault(trigger: T?) = Trigger(trigger, null)
    }
}
