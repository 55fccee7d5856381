/*
 * Base for values that subclasses may move toward a target over time. Subclasses write the
 * protected field and everyone else reads it through the read-only property, while each subclass
 * reports whether it is still moving and finishes at once on request.
 */
package com.dorralia.animatorhelpers

/**
 * A value that may move toward a new one over time.
 * @param initialValue the initial value
 * @param Type the type of the value
 */
abstract class AnimatedValue<Type>(initialValue: Type) {

    /**
     * The current value, as subclasses set it
     */
    protected var _value = initialValue

    /**
     * The current value
     */
    val value: Type get() = _value

    /**
     * If the value is still moving
     */
    abstract val running: Boolean

    /**
     * Finishes the animation at once
     */
    abstract fun reach()

    /**
     * Sets the value at once; animated subclasses move toward it instead
     */
    open fun animateTo(value: Type) {
        _value = value
    }

}
