/*
 * Checks the splash countdown against Robolectric's main-looper clock, which only moves when the
 * test idles it, so each idleFor is simulated time. The first test follows the count from "3 s" to
 * the start of MainActivity. The second shows that stopping the activity halts the count and that
 * resuming starts a full one again.
 */
package com.obvevo.stock

import android.os.Looper
import com.obvevo.main.activity.MainActivity
import com.obvevo.stock.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun countdownOpensMainAndCloses() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(splash.application is StockApplication)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("3 s", splash.mBinding.tvCountdown.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("2 s", splash.mBinding.tvCountdown.text.toString())
        // One second plus three more is past the three-second count, so MainActivity has been
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun stoppingEarlyCancelsTheCountdownAndComingBackStartsItAgain() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        controller.pause().stop()
        // Five seconds while stopped would be more than the count needs, yet nothing starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        controller.restart().start().resume()
        // Four seconds after resuming covers a fresh three-second count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(MainActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
