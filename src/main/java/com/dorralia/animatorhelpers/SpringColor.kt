/*
 * Animates an ARGB color with four springs, one per channel. Targets and reach() are written
 * channel by channel into the springs before the base class runs. The current color is read back
 * by rounding each spring value.
 */
package com.dorralia.animatorhelpers

import android.graphics.Color
import kotlin.math.roundToInt

class SpringColor(initialValue: Int) : SpringValue<Int>(initialValue) {

    private companion object {
        /**
         * Maps index 0..3 to red, green, blue and alpha; any other index throws.
         */
        private fun get(color: Int, component: Int) = when (component) {
            0 -> Color.red(color).toFloat()
            1 -> Color.green(color).toFloat()
            2 -> Color.blue(color).toFloat()
            3 -> Color.alpha(color).toFloat()
            else -> throw IllegalArgumentException()
        }
    }

    private val springs = List(4) {
        Spring(get(initialValue, it)).apply {
            snap = 0.5f
        }
    }


    override fun animateToTarget() {
        (0..3).forEach {
            // Only the spring targets change here, so each channel keeps its current position and
            // moves from there.
            springs[it].target = get(target, it)
        }
        super.animateToTarget()
    }

    override fun reach() {
        (0..3).forEach {
            springs[it].value = get(target, it)
        }
        super.reach()
    }

    override fun getSprings(): List<Spring> = springs

    override val currentValue: Int
        get() {
            val r = springs[0].value
            val g = springs[1].value
            val b = springs[2].value
            val a = springs[3].value
            // Color.argb takes alpha first, so the spring order is rearranged here.
            return Color.argb(a.roundToInt(), r.roundToInt(), g.roundToInt(), b.roundToInt())
        }
}
