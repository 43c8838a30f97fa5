package testsupport

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper while the app's network and database work finishes on other threads, until cond holds. */
fun waitFor(what: String, cond: () -> Boolean) {
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (cond()) return
        Thread.sleep(10)
    }
    fail("timed out waiting for $what")
}

/** Lets pending work of the app settle: about a second of main-looper time and real time. */
fun settle() = repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
