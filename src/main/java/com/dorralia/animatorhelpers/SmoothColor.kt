/*
 * Eases an ARGB color toward its target by smoothing each channel separately as a float, then
 * packing the rounded channels back into an Int on every tick.
 */
package com.dorralia.animatorhelpers

import android.graphics.Color
import kotlin.math.roundToInt

class SmoothColor(initialValue: Int) : SmoothValue<Int>(initialValue) {

    private companion object {
        /**
         * Half a unit: a channel within 0.5 of its target jumps there, which rounding would show
         * anyway.
         */
        private const val SNAP = 0.5f

    }

    /**
     * Channels stay as floats between ticks so that small per-tick steps add up instead of being
     * lost to rounding.
     */
    private var r = Color.red(initialValue).toFloat()
    private var g = Color.green(initialValue).toFloat()
    private var b = Color.blue(initialValue).toFloat()
    private var a = Color.alpha(initialValue).toFloat()

    override fun reach() {
        super.reach()
        r = Color.red(target).toFloat()
        g = Color.green(target).toFloat()
        b = Color.blue(target).toFloat()
        a = Color.alpha(target).toFloat()
    }

    override fun update(): Int {
        r = smooth(r, Color.red(target).toFloat(), SNAP)
        g = smooth(g, Color.green(target).toFloat(), SNAP)
        b = smooth(b, Color.blue(target).toFloat(), SNAP)
        a = smooth(a, Color.alpha(target).toFloat(), SNAP)
        return Color.argb(a.roundToInt(), r.roundToInt(), g.roundToInt(), b.roundToInt())
    }
}
