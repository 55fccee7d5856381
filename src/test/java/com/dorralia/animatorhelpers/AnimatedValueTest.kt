/*
 * Checks the animated value types under Robolectric, whose main looper stands in for the display.
 * Each test sets targets, steps the looper to run frames, and asserts that values sit strictly
 * between start and target midway and land exactly on the target once frames stop. It also covers
 * finishing at once, retargeting from the current value, zero smoothness with a long frame, the
 * unanimated type, and settings that must be rejected.
 */
package com.dorralia.animatorhelpers

import android.graphics.Color
import android.os.Looper.getMainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import kotlin.math.pow

@RunWith(RobolectricTestRunner::class)
class AnimatedValueTest {

    private val from = Color.argb(0, 0, 250, 100)
    private val to = Color.argb(200, 250, 0, 50)
    /**
     * Extracts each 0–255 channel of a packed color so colors are compared channel by channel;
     * from and to differ in every channel, with green falling from 250 to 0.
     */
    private val channels = listOf<(Int) -> Int>(Color::alpha, Color::red, Color::green, Color::blue)

    /**
     * Makes one 16 ms step of the looper run one frame.
     */
    @Before
    fun stepFrames() = ShadowChoreographer.setPostFrameCallbackDelay(16)

    /** Runs the next [count] display frames, 16 ms apart. */
    private fun frames(count: Int, millis: Long = 16) =
        repeat(count) { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis)) }

    /** Runs frames until none is posted any more: hangs while a ticker keeps running. */
    private fun settle() {
        // With no delay, each re-posted frame is due at once, so one idle keeps running frames
        // until none is posted.
        ShadowChoreographer.setPostFrameCallbackDelay(0)
        frames(1)
    }

    /**
     * Strict on both ends and in either order: between(-40, 0, -100) is true, while a value still
     * at 0 or already at -100 is not.
     */
    private fun between(x: Int, a: Int, b: Int) = x > minOf(a, b) && x < maxOf(a, b)

    private fun assertMovesToTargets(float: TargetedValue<Float>, int: TargetedValue<Int>, color: TargetedValue<Int>) {
        float.animateTo(100f)
        int.animateTo(-100)
        color.animateTo(to)
        // About 0.48 s of frames, which the asserts below expect to be enough to leave the start
        // but not to arrive.
        frames(30)
        assertTrue(float.value > 0f && float.value < 100f)
        assertTrue(between(int.value, 0, -100))
        channels.forEach { assertTrue(between(it(color.value), it(from), it(to))) }
        settle()
        // Exact equality with no tolerance, so each value must land right on its target.
        assertEquals(listOf(100f, -100, to), listOf(float.value, int.value, color.value))
        assertFalse(float.running || int.running || color.running)
    }

    @Test
    fun smoothValuesEaseToTheirTargets() =
        assertMovesToTargets(SmoothFloat(0f).apply { snap = 0.01f }, SmoothInt(0), SmoothColor(from))

    @Test
    fun springValuesSpringToTheirTargets() =
        assertMovesToTargets(SpringFloat(0f).apply { snap = 0.01f }, SpringInt(0), SpringColor(from))

    @Test
    fun floatsWithTheDefaultSnapLandOnTheTarget() {
        // Float rounding stalls both some ulps short of 1000 unless that close counts as there.
        val values = listOf(SmoothFloat(0f), SpringFloat(0f))
        values.forEach { it.animateTo(1000f) }
        // That is 48 s of frames; the exact comparison below fails if either value stalls short of
        // 1000.
        frames(3000)
        assertEquals(listOf(1000f, 1000f), values.map { it.value })
        assertFalse(values.any { it.running })
    }

    @Test
    fun reachEndsOnTheTargetAndTheNextAnimationStartsThere() {
        val int = SmoothInt(0)
        val color = SmoothColor(from)
        val spring = SpringInt(0)
        int.animateTo(100)
        color.animateTo(to)
        spring.animateTo(100)
        frames(5)
        // After only 5 frames, finishing must put each value on its target and stop it at once.
        listOf(int, color, spring).forEach { it.reach() }
        assertEquals(listOf(100, to, 100), listOf(int.value, color.value, spring.value))
        assertFalse(int.running || color.running || spring.running)
        int.animateTo(200)
        color.animateTo(from)
        spring.animateTo(200)
        frames(3)
        // From 100 up to 199 means the ints started where reach left them and have not yet arrived
        // at 200. The color, within 30 of to in every channel, shows it restarted from there and
        // not from its first start.
        assertTrue(int.value in 100..199 && spring.value in 100..199)
        channels.forEach { assertEquals(it(to).toFloat(), it(color.value).toFloat(), 30f) }
    }

    @Test
    fun retargetingMidwayGoesOnFromTheCurrentValue() {
        val values = listOf(SmoothFloat(0f).apply { snap = 0.01f }, SpringFloat(0f).apply { snap = 0.01f })
        values.forEach { it.animateTo(100f) }
        frames(30)
        val midway = values.map { it.value }
        values.forEach { it.animateTo(-100f) }
        frames(1)
        // One frame after the new target, each value may move at most 10 from where it was, so
        // neither jumps back to 0 or on to the new target.
        values.forEachIndexed { i, value -> assertEquals(midway[i], value.value, 10f) }
        // The current value as the target: nothing moves on from there.
        val here = values.map { it.value }
        // Retargeting to the value it already holds must leave each one stopped right away.
        values.forEach { it.animateTo(it.value) }
        assertFalse(values.any { it.running })
        settle()
        assertEquals(here, values.map { it.value })
    }

    @Test
    fun zeroSmoothnessArrivesOnTheFirstTickAndALongFrameIsClampedAndSliced() {
        val instant = SmoothFloat(0f).apply { smoothness = 0f }
        val smooth = SmoothFloat(0f)
        instant.animateTo(100f)
        smooth.animateTo(100f)
        frames(1)
        // An ordinary frame comes first, then a single 500 ms one; the expected smooth value below
        // works out to 100 × (1 − 0.813), about 18.7.
        frames(1, millis = 500)
        assertEquals(100f, instant.value)
        assertFalse(instant.running)
        // 0.5 s is clamped to 0.1 s, then eased as three ticks of 1/30 s (progress 1/15 each).
        assertEquals(100 * (1 - (14f / 15).pow(3)), smooth.value, 0.01f)
    }

    @Test
    fun unanimatedValueShowsTheNewValueAtOnce() {
        val value = UnanimatedValue("a")
        // The value changes inside animateTo itself, with no frame run.
        value.animateTo("b")
        assertEquals("b", value.value)
        assertFalse(value.running)
    }

    @Test
    fun settingsOutOfRangeThrow() {
        // Each lambda sets one out-of-range setting on a fresh value and must throw
        // IllegalArgumentException: negative smoothness or snap, or zero acceleration or
        // maxVelocity.
        listOf<() -> Unit>(
            { SmoothFloat(0f).smoothness = -1f },
            { SmoothFloat(0f).snap = -1f },
            { SpringFloat(0f).acceleration = 0f },
            { SpringFloat(0f).maxVelocity = 0f },
        ).forEach { set -> assertThrows(IllegalArgumentException::class.java) { set() } }
    }

}
