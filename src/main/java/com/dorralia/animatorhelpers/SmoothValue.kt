/*
 * Base class for values that ease exponentially toward a target, driven by a Ticker. Starting an
 * animation runs the ticker. Each tick sets a progress fraction, calls the subclass update(),
 * which blends via smooth(), and stores the result. reach() stops the ticker, and smooth() works
 * only inside a tick, while lastProgress is set.
 */
package com.dorralia.animatorhelpers

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.ulp

abstract class SmoothValue<Type : Any>(initialValue: Type) : TargetedValue<Type>(initialValue) {

    private var lastProgress: Float? = null

    /**
     * Zero makes the next tick jump straight to the target.
     */
    var smoothness: Float = 0.5f
        set(value) {
            if (value < 0) throw IllegalArgumentException("'smoothness' cannot be negative")
            field = value
        }

    @Suppress("LeakingThis")
    private val ticker = Ticker().apply {
        onTick = { elapsed ->
            if (smoothness == 0f) reach()
            else {
                // For example, smoothness 0.5 and a 1/30 s tick give progress ≈0.067, closing
                // about 6.7% of the remaining gap.
                lastProgress = min(elapsed / smoothness, 1f)
                _value = update()
                lastProgress = null
                if (!this@SmoothValue.running) reach()
            }
        }
        maxElapsedTime = 0.1f
        // At most 30 ticks per second
        maxTickLength = 1f / 30f
    }

    protected abstract fun update(): Type

    final override fun animateToTarget() {
        ticker.running = true
    }

    override fun reach() {
        super.reach()
        ticker.running = false
    }

    protected fun smooth(from: Float, to: Float, snap: Float): Float {
        val progress = lastProgress ?: throw IllegalStateException("'smooth' cannot be called outside 'update'")
        val newValue = (1 - progress) * from + progress * to
        // Float rounding stalls the ease some ulps short of the target, so that close counts as there.
        return if (abs(newValue - to) <= max(snap, to.ulp * 1024)) to else newValue
    }

}
