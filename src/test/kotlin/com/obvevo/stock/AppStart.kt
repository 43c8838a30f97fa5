/*
 * Runs the app's launch under Robolectric's paused main looper, so the splash timer only moves
 * when the looper is idled for a given duration. The intent recorded from the splash builds
 * MainActivity, and that screen's state is printed rather than asserted. The finally block stops
 * the server even if a step throws.
 */
package com.obvevo.stock

import android.os.Looper
import android.view.View
import apiserver.ApiServer
import com.obvevo.main.activity.MainActivity
import com.obvevo.stock.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URI
import java.time.Duration

/**
 * The README's start: the API stub server on the address of the setting, then the app as Android starts it
 * (Application, SplashActivity, its countdown, MainActivity), printing what each screen shows.
 * Not a test (surefire's default includes leave it out); run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The port is taken from the configured dev address, so the app's own requests reach this
        // server unchanged.
        val server = ApiServer.start(URI(app.getString(R.string.config_api_dev)).port)
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            println("Application: ${app.javaClass.name}")
            // Three one-second steps print the countdown as it falls.
            repeat(3) {
                shadowOf(Looper.getMainLooper()).idle()
                println("SplashActivity shows: ${splash.mBinding.tvCountdown.text}")
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            }
            // One more second ends the countdown, so the next activity has been started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // Robolectric records the started intent instead of launching it; that intent builds
            // MainActivity next.
            val next = shadowOf(app).nextStartedActivity
            println("Splash finishing: ${splash.isFinishing}, next: ${next.component!!.className}")
            val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
            // 100 rounds of 20 ms looper time and 10 ms real sleep, about 2 s and 1 s, let server
            // answers from other threads reach the screen before it is printed.
            repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
            val b = main.mBinding
            println("MainActivity")
            println("  web view loads: ${shadowOf(b.bridgeWebView).lastLoadedUrl}")
            println("  first-open dialog shown: ${ShadowDialog.getLatestDialog()?.isShowing == true}")
            println("  bottom bar shown: ${b.vBottomBar.visibility == View.VISIBLE}, stock bar shown: ${b.vStockBottomBar.visibility == View.VISIBLE}")
            if (b.llRemindLayout.visibility == View.VISIBLE) {
                println("  popup: ${b.tvRemindTitle.text} / ${b.tvRemindContent.text} / [${b.tvRemindConfirm.text}]")
            } else {
                println("  popup: none")
            }
        } finally {
            server.stop()
        }
    }
}
