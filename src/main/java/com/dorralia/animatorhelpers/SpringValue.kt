package com.dorralia.animatorhelpers

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.ulp

/**
 * A [TargetedValue] animated using a spring model.
 * @param initialValue the initial value
 * @param Type the type of the value to animate
 */
abstract class SpringValue<Type>(initialValue: Type) : TargetedValue<Type>(initialValue) {

    /**
     * The maximum velocity of the spring animation.
     * A velocity outside the range [-[maxVelocity], [maxVelocity]] will be clamped.
     */
    var maxVelocity = 100f
        set(value) {
            if (value <= 0f) throw IllegalArgumentException("'maxVelocity' must be positive")
            field = value
        }

    /**
     * The acceleration of the spring animation.
     * The larger this value is, the more "stiff" the spring is.
     */
    var acceleration = 1f
        set(value) {
            // At zero the spring pull term vanishes, so a resting value would never move.
            if (value <= 0f) throw IllegalArgumentException("'acceleration' must be positive")
            field = value
        }

    /**
     * A one-dimensional spring animator
     */
    protected inner class Spring(initialValue: Float) {

        /**
         * The current value of the spring
         */
        var value = initialValue

        /**
         * The target value of the spring
         */
        var target = initialValue

        /**
         * The snap threshold of the spring (units). If the spring [value] is closer than
         * [+-snap][snap] to the [target], it is snapped to the [target] value, finishing the
         * animation. If <= 0, no snapping will be performed.
         */
        var snap = 0f
            set(value) {
                if (value <= 0f) throw IllegalArgumentException("'snap' must be positive")
                field = value
            }

        /**
         * The current velocity of the spring
         */
        var velocity = 0f

        /**
         * Updates the spring [value] and [velocity]
         * @param elapsed elapsed time from previous animation frame
         */
        fun update(elapsed: Float) {
            val damping = 1 + acceleration * elapsed
            // Semi-implicit step: spring pull scales with acceleration² and the result is divided
            // by damping². With acceleration 1, elapsed 0.1, value 10, target 0 and velocity 0,
            // velocity becomes -1/1.21 ≈ -0.826 and value becomes ≈ 9.917.
            velocity = ((velocity - (value - target) * (acceleration * acceleration * elapsed)) / (damping * damping)).coerceIn(-maxVelocity, maxVelocity)
            value += velocity * elapsed
            // Velocity is zeroed together with the value, so the next update starts at rest on the
            // target instead of overshooting. Float rounding stalls the spring some ulps short of the
            // target, so that close counts as there.
            if (snap > 0f && abs(value - target) <= max(snap, target.ulp * 1024)) {
                value = target
                velocity = 0f
            }
        }

    }

    /**
     * The current spring instances
     */
    protected abstract fun getSprings(): Iterable<Spring>

    /**
     * The current value
     */
    protected abstract val currentValue: Type

    /**
     * The [Ticker] used to animate
     */
    private val ticker = Ticker()

    init {
        // Each tick advances every spring, then publishes the combined value. Once the value has
        // arrived, reach() forces the exact target and stops the ticker.
        ticker.onTick = { elapsed ->
            getSprings().forEach { it.update(elapsed) }
            _value = currentValue
            if (!running) {
                reach()
            }
        }
    }

    override fun animateToTarget() {
        ticker.running = true
    }

    /**
     * The value is set to target before the ticker stops, and the springs come to rest.
     */
    override fun reach() {
        super.reach()
        getSprings().forEach { it.velocity = 0f }
        ticker.running = false
    }

}
