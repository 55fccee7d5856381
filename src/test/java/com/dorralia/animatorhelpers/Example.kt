/*
 * Animates a scale, a width and a color together the way a view would. It steps Robolectric's main
 * looper 16 ms at a time and prints the values after each step until none is running, then prints
 * them once more at the end.
 */
package com.dorralia.animatorhelpers

import android.graphics.Color
import android.os.Looper.getMainLooper
import android.os.SystemClock
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * An example, not a test: it asserts nothing. It does what a view does with the library, with
 * Robolectric's main looper standing in for the display's frames. Run it with
 * `mvn -B test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner::class)
class Example {

    @Test
    fun animate() {
        // One frame each time the main looper is stepped by 16 ms.
        ShadowChoreographer.setPostFrameCallbackDelay(16)

        val scale = SpringFloat(1f).apply {
            acceleration = 10f
            snap = 0.001f
        }
        val width = SmoothInt(0).apply { smoothness = 0.2f }
        val color = SmoothColor(Color.WHITE).apply { smoothness = 0.2f }

        scale.animateTo(2f)
        width.animateTo(200)
        color.animateTo(Color.argb(255, 200, 30, 30))

        // The color is printed as eight hex digits, in the order alpha, red, green, blue.
        fun show(label: String) =
            println("$label scale=${scale.value} width=${width.value} color=#%08X".format(color.value))

        // The loop ends only once all three report they are no longer running, so a value that
        // never stops keeps it going forever.
        while (scale.running || width.running || color.running) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16))
            // idleFor advances the looper's clock, so the label shows the simulated time growing
            // by 16 ms per line.
            show("${SystemClock.uptimeMillis()} ms:")
        }
        show("final:")
    }

}
