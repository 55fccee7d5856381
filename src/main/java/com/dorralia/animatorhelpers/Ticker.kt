/*
 * Drives a per-frame callback from Choreographer. Setting running posts or removes one reused
 * frame callback. Each frame turns the time since the previous frame into seconds, clamps it and
 * hands it out in slices. The callback re-posts itself only while running stays true, so turning
 * the ticker off inside a tick ends the chain.
 */
package com.dorralia.animatorhelpers

import android.view.Choreographer
import kotlin.math.min

/**
 * Calls [onTick] once per display frame while [running], through [Choreographer] on the main
 * thread, with the seconds since the previous frame. The first frame after a start only notes its
 * time.
 */
class Ticker {

    /**
     * Called with the elapsed seconds, in slices of at most [maxTickLength]
     */
    var onTick: (elapsed: Float) -> Unit = {}

    /**
     * A frame's elapsed seconds are clamped to this
     */
    var maxElapsedTime = Float.POSITIVE_INFINITY

    /**
     * The longest slice of a frame's elapsed seconds that one [onTick] gets
     */
    var maxTickLength = Float.POSITIVE_INFINITY

    /**
     * The previous frame's time in nanoseconds, null until the first frame after a start
     */
    private var lastFrameTime: Long? = null

    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            lastFrameTime?.let {
                // Nanoseconds become seconds, then are clamped: with maxElapsedTime at 0.1, a 500
                // ms gap counts as 0.1.
                var elapsed = min((frameTimeNanos - it) / 1e9f, maxElapsedTime)
                // Hands the time out in slices of up to maxTickLength, so 0.25 s with slices of
                // 0.1 s gives ticks of 0.1, 0.1 and about 0.05. Checking running on each pass
                // stops the slicing as soon as a tick turns the ticker off.
                while (running && elapsed > 0f) {
                    val tick = min(elapsed, maxTickLength)
                    onTick(tick)
                    elapsed -= tick
                }
            }
            // Recorded even on the first frame, which ticks nothing, so the next frame measures
            // from here.
            lastFrameTime = frameTimeNanos
            if (running) Choreographer.getInstance().postFrameCallback(this)
        }
    }

    /**
     * True calls [onTick] on every frame; false stops it
     */
    var running = false
        set(value) {
            // A repeated set returns early instead of posting the callback again.
            if (field == value) return
            field = value
            val choreographer = Choreographer.getInstance()
            if (value) {
                // Cleared so the first frame after a restart measures nothing, rather than the
                // whole time the ticker was stopped.
                lastFrameTime = null
                choreographer.postFrameCallback(frameCallback)
            } else {
                choreographer.removeFrameCallback(frameCallback)
            }
        }

}
