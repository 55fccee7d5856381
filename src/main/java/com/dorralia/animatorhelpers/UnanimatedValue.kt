/*
 * An AnimatedValue with no animation: running is always false, and reach does nothing.
 */
package com.dorralia.animatorhelpers

class UnanimatedValue<Type>(initialValue: Type) : AnimatedValue<Type>(initialValue) {
    override val running = false
    override fun reach() = Unit
}
