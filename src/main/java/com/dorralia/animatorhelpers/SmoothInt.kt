/*
 * Eases an Int toward its target through a float accumulator and returns the rounded accumulator
 * on each tick.
 */
package com.dorralia.animatorhelpers

import kotlin.math.roundToInt

class SmoothInt(initialValue: Int) : SmoothValue<Int>(initialValue) {

    private companion object {
        private const val SNAP = 0.5f

    }

    /**
     * Rounding every tick would stall: easing 0 toward 1 with progress 0.07 gives 0.07, which
     * rounds back to 0 forever.
     */
    private var rawValue = initialValue.toFloat()

    override fun reach() {
        super.reach()
        rawValue = value.toFloat()
    }

    override fun update(): Int {
        rawValue = smooth(rawValue, target.toFloat(), SNAP)
        return rawValue.roundToInt()
    }

}
