/*
 * Animates a Float with one spring whose value is the current value; snap reads and writes that
 * spring's setting directly.
 */
package com.dorralia.animatorhelpers

class SpringFloat(initialValue: Float) : SpringValue<Float>(initialValue) {
    private val spring = Spring(initialValue).apply {
        // Defaults to the smallest positive Float rather than the 0.5 used for the Int and color
        // springs.
        snap = Float.MIN_VALUE
    }

    var snap: Float
        get() = spring.snap
        set(value) {
            spring.snap = value
        }

    override fun reach() {
        super.reach()
        spring.value = target
    }

    override fun getSprings() = listOf(spring)

    override val currentValue: Float get() = spring.value

    override fun animateToTarget() {
        spring.target = target
        super.animateToTarget()
    }

}
