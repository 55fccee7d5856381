package com.dorralia.animatorhelpers

/**
 * An [AnimatedValue] that has a [target] and if not already at it, it is animated towards it.
 * The way the animation is performed is up to subclasses.
 * @param initialValue the initial value
 * @param Type the type of the value to animate
 * @see SpringValue
 */
abstract class TargetedValue<Type>(initialValue: Type) : AnimatedValue<Type>(initialValue) {

    /**
     * The target of this animated value
     */
    var target = initialValue
        /**
         * Only animateTo changes the target, so it always goes through the running check.
         */
        private set

    /**
     * If the [target] is different from the current value, i.e. animation is active
     */
    final override val running: Boolean
        get() = target != value

    /**
     * This is compared with the old target, not the current value. A new target equal to the
     * current value leaves running false, so no animation starts, and one under way stops there.
     */
    final override fun animateTo(value: Type) {
        if (target != value) {
            target = value
            if (running) {
                animateToTarget()
            } else {
                reach()
            }
        }
    }

    /**
     * Performed by [animateTo] to animate to [target]
     * @see animateTo
     */
    protected abstract fun animateToTarget()

    override fun reach() {
        _value = target
    }

}
