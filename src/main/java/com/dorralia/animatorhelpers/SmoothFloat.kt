/*
 * Eases a Float toward its target, blending straight from the stored current value on each tick.
 */
package com.dorralia.animatorhelpers

class SmoothFloat(initialValue: Float) : SmoothValue<Float>(initialValue) {

    /**
     * The default is the smallest positive Float, so snapping mostly rests on the ulp floor in
     * smooth.
     */
    var snap: Float = Float.MIN_VALUE
        set(value) {
            if (value < 0) throw IllegalArgumentException("'snap' cannot be negative")
            field = value
        }

    override fun update(): Float {
        return smooth(_value, target, snap)
    }

}
