/*
 * Animates an Int through one float spring so that motion keeps fractional positions; the current
 * value is the spring value rounded to the nearest Int.
 */
package com.dorralia.animatorhelpers

import kotlin.math.roundToInt

class SpringInt(initialValue: Int) : SpringValue<Int>(initialValue) {
    private val spring = Spring(initialValue.toFloat()).apply {
        snap = 0.5f
    }


    override fun animateToTarget() {
        spring.target = target.toFloat()
        super.animateToTarget()
    }

    override fun reach() {
        super.reach()
        // Runs after the base reach and writes the target straight into the spring, so
        // currentValue then reads the target.
        spring.value = target.toFloat()
    }

    override fun getSprings() = listOf(spring)

    override val currentValue: Int
        get() {
            return spring.value.roundToInt()
        }

}
