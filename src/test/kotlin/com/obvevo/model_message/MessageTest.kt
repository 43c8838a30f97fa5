/*
 * Robolectric tests of the message module: push messages are stored in the app database and shown
 * as notifications, the message centre sums up the newest daily, weekly and stock rows, and the
 * remind list groups stock rows by day. Each test seeds state either through the push handler or
 * straight into the message DAO, then opens an activity with Robolectric. Database work and UI
 * updates finish asynchronously, so tests poll with waitFor until both agree. Robolectric shadows
 * record posted notifications and started intents, and assertions read them from there. The
 * helpers wrap blocking DAO calls so a test body can read the table at any point.
 */
package com.obvevo.model_message

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.app.NotificationCompat
import app.push.UmengNotificationHandler
import app.util.PrefsStore
import com.obvevo.business_layer.db.AppDatabase
import com.obvevo.business_layer.db.entity.Message
import com.obvevo.model_message.activity.MessageActivity
import com.obvevo.model_message.activity.RemindListActivity
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.text.SimpleDateFormat
import java.time.Duration
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
class MessageTest {
    /**
     * Getters rather than stored values, so each access asks for the application, database and
     * notification service again instead of holding one captured when the test object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val dao get() = AppDatabase.getInstance().getMessageDao()
    private val nm get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val web = "com.obvevo.business_layer.activity.WebActivity"

    /**
     * Builds a row with the DAO's positional constructor. Every helper row gets 0 in the slot the
     * push test reads back as isRead, so seeded rows start unread and raise the red points and
     * badge counts.
     */
    private fun msg(type: String, url: String? = null, date: String? = null, start: String? = null, end: String? = null,
                    time: String? = null, code: String? = null, text: String? = null) =
        Message(url, type, start, end, date, time, code, 0, text)

    private fun insert(vararg m: Message) = runBlocking { dao.insertMessages(*m) }
    private fun all() = runBlocking { dao.getAllMessages().first() }
    private fun unread() = runBlocking { dao.getUnreadMessages() }
    /**
     * Parses in the default time zone with the same pattern the remind list shows, so the value
     * built from "2026-12-15 10:00" is shown back as that same text.
     */
    private fun millis(s: String) = SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s)!!.time
    /**
     * Posts an unrelated notification first, so a later assertion of zero notifications shows that
     * the screen cleared them rather than that none were posted.
     */
    private fun postDummyNotification() =
        nm.notify(7, NotificationCompat.Builder(app, "").setSmallIcon(R.drawable.test_icon).build())

    /**
     * Builds a push payload with a fixed title; each extra pair becomes an entry the handler
     * reads, such as openUrl, pushType, date, time or code.
     */
    private fun umessage(text: String, vararg extra: Pair<String, String>) = UMessage().apply {
        title = "提醒"; this.text = text; this.extra.putAll(extra)
    }

    private fun View.textOf(id: Int) = findViewById<TextView>(id)!!.text.toString()
    /**
     * Removes and returns a started intent from Robolectric's queue, or null when the queue is
     * empty.
     */
    private fun lastStarted() = shadowOf(app).nextStartedActivity

    // --- jobs ---

    @Test
    fun pushMessagesAreStoredAndEachNotificationOpensItsOwnUrl() {
        // The app's start registers with the push service, which answers later with the device token; the app logs it
        // through Logger, set up by then.
        val logged = ShadowLog.getLogs().size
        // Filled in by the callback. The wait below also requires a non-empty token, so it cannot
        // pass before registration answers.
        var token = ""
        PushAgent.getInstance(app).register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) { token = deviceToken }
            override fun onFailure(s: String, s1: String) {}
        })
        // Only log entries written after the count taken above are searched, so older log lines
        // that happen to hold the token do not count.
        waitFor("device token logged") { token.isNotEmpty() && ShadowLog.getLogs().drop(logged).any { it.msg.contains(token) } }

        assertTrue(PushAgent.getInstance(app).messageHandler is UmengNotificationHandler)
        PrefsStore.savePushSetting(true)
        val now = System.currentTimeMillis().toString()
        val push = PushAgent.getInstance(app)
        // Each push is sent only after the previous one is stored, so the count checks 1, 2 and 3
        // each follow a single delivery.
        push.deliverMessage(umessage("日报", "openUrl" to "http://127.0.0.1/daily", "pushType" to "DAILY", "date" to "20261215"))
        waitFor("first stored") { all().size == 1 }
        push.deliverMessage(umessage("周报", "openUrl" to "http://127.0.0.1/weekly", "pushType" to "WEEKLY"))
        waitFor("second stored") { all().size == 2 }
        push.deliverMessage(umessage("贵州茅台 涨停",
            "openUrl" to "http://127.0.0.1/stock/600519", "pushType" to "STOCK_CHANGE", "time" to now, "code" to "600519"))
        waitFor("stored messages and their notifications") {
            // Each stored row's uid is used as the notification id, so every row must have its own
            // notification posted under that id.
            all().size == 3 && all().all { shadowOf(nm).getNotification(it.uid!!) != null }
        }
        // Each push shows once: its own notification, no default one beside it.
        assertEquals(3, shadowOf(nm).size())
        val row = all().first { it.pushType == "STOCK_CHANGE" }
        assertEquals(listOf("STOCK_CHANGE", "600519", now, "贵州茅台 涨停", "http://127.0.0.1/stock/600519", 0),
            listOf(row.pushType, row.code, row.time, row.text, row.openUrl, row.isRead))
        // Opens each notification's PendingIntent through its shadow and checks that the intent
        // targets the web screen with the notification action and the row's own URL.
        for (m in all()) {
            val intent = shadowOf(shadowOf(nm).getNotification(m.uid!!).contentIntent).savedIntent
            assertEquals(web, intent.component!!.className)
            assertEquals("notification", intent.action)
            assertEquals(m.openUrl, intent.getBundleExtra("WebActivity")!!.getString("Url"))
        }
    }

    @Test
    fun messageCentreShowsLatestBlocksAndMarksRead() {
        val now = System.currentTimeMillis()
        insert(msg("DAILY", "http://127.0.0.1/daily", date = "20261215"),
            msg("WEEKLY", "http://127.0.0.1/weekly", start = "20261207", end = "20261213"),
            msg("STOCK_CHANGE", "http://127.0.0.1/s", time = now.toString(), code = "600519", text = "茅台异动"))
        val a = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val b = a.mBinding
        // Waits for all three blocks together, because rows and badge may be filled in on separate
        // passes.
        waitFor("three blocks") { b.tvStockRemindNumber.text.toString() == "1" && b.tvWeeklyTime.text.isNotEmpty() && b.tvDailyTime.text.isNotEmpty() && b.tvStockDetails.text.isNotEmpty() }
        // The date "20261215" is shown as month and day only; the weekly block below joins start
        // and end the same way with "~".
        assertEquals("12月15日", b.tvDailyTime.text.toString())
        // A seven-character date cannot be split into month and day, and gives an empty string.
        assertEquals("", a.formatMonthDay("2026121"))
        assertEquals("12月07日~12月13日", b.tvWeeklyTime.text.toString())
        assertEquals("茅台异动", b.tvStockDetails.text.toString())
        // A stock time from today is shown as HH:mm only; the 100-row test below covers the date
        // form used for older times.
        assertEquals(SimpleDateFormat("HH:mm").format(now), b.tvRemindTime.text.toString())
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE),
            listOf(b.ivDailyPoint.visibility, b.ivWeeklyPoint.visibility, b.llNoMessageLayout.visibility))

        postDummyNotification()
        b.llDailyLayout.performClick()
        val open = lastStarted()
        assertEquals(web, open.component!!.className)
        assertEquals("http://127.0.0.1/daily", open.getBundleExtra("WebActivity")!!.getString("Url"))
        // Clicking a block opens its URL, marks that type read in the database and hides its
        // point; the dummy notification must also be gone.
        waitFor("daily read") { b.ivDailyPoint.visibility == View.GONE && unread().none { it.pushType == "DAILY" } }
        assertEquals(0, shadowOf(nm).size())

        b.llRemindLayout.performClick()
        assertEquals(RemindListActivity::class.java.name, lastStarted().component!!.className)
        waitFor("stock read") { b.tvStockRemindNumber.visibility == View.GONE && unread().none { it.pushType == "STOCK_CHANGE" } }

        // The clear button marks every remaining row read, including the weekly one that was never
        // opened.
        b.clearDailyView.performClick()
        waitFor("all read") { b.ivWeeklyPoint.visibility == View.GONE && unread().isEmpty() }
    }

    @Test
    fun remindListGroupsByDayOpensDeletesAndReadsOnStop() {
        insert(msg("STOCK_CHANGE", "http://127.0.0.1/a", time = millis("2026-12-14 09:30").toString(), code = "000001", text = "a"),
            msg("STOCK_CHANGE", "http://127.0.0.1/b", time = millis("2026-12-14 14:05").toString(), code = "000002", text = "b"),
            msg("STOCK_CHANGE", "http://127.0.0.1/c", time = millis("2026-12-15 10:00").toString(), code = "600519", text = "c"),
            msg("DAILY", date = "20261215"))
        postDummyNotification()
        val controller = Robolectric.buildActivity(RemindListActivity::class.java).setup()
        val a = controller.get()
        // Five items: three stock rows and two day headers; the DAILY row is left out. Position 1
        // must also have a view holder, because the checks below read its views.
        waitFor("grouped list") { a.adapter.itemCount == 5 && a.mBinding.rvList.findViewHolderForAdapterPosition(1) != null }
        // Header items have a null pushType and keep the day in time. Days run newest first, and
        // rows within a day run newest first too, so 14:05 (000002) comes before 09:30 (000001).
        assertEquals(listOf("2026-12-15", "600519", "2026-12-14", "000002", "000001"),
            a.messages.map { if (it.pushType == null) it.time else it.code })
        val row = a.mBinding.rvList.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("2026-12-15 10:00", row.textOf(R.id.tv_stock_time))
        assertEquals("c", row.textOf(R.id.tv_stock_text))
        assertEquals("2026-12-15", a.mBinding.rvList.findViewHolderForAdapterPosition(0)!!.itemView.textOf(R.id.tv_time))

        row.findViewById<View>(R.id.rl_details_layout)!!.performClick()
        val open = lastStarted()
        assertEquals(web, open.component!!.className)
        assertEquals("http://127.0.0.1/c", open.getBundleExtra("WebActivity")!!.getString("Url"))

        // Deleting the only row of 2026-12-15 also removes its header, which takes the count from
        // 5 to 3.
        assertTrue(row.findViewById<View>(R.id.rl_details_layout)!!.performLongClick())
        waitFor("deleted") { a.adapter.itemCount == 3 }
        assertEquals(listOf("2026-12-14", "000002", "000001"), a.messages.map { if (it.pushType == null) it.time else it.code })

        controller.pause().stop()
        // Stopping the screen marks the stock rows read; the DAILY row stays unread because the
        // list never showed it.
        waitFor("stock messages read on stop") { unread().map { it.pushType } == listOf("DAILY") }
        assertEquals(0, shadowOf(nm).size())
    }

    // --- rules ---

    @Test
    fun moreThan99UnreadShowsDotsAndOldTimeShowsDate() {
        // Three days back (3 × 86,400,000 ms), old enough for the time to show as yyyy-MM-dd
        // instead of HH:mm.
        val old = System.currentTimeMillis() - 3 * 86400_000L
        // 100 unread rows, one more than 99, so the badge shows three middle dots instead of a
        // number. All share one time, and the last one inserted ("t99") is expected as the details
        // text.
        insert(*Array(100) { msg("STOCK_CHANGE", time = old.toString(), code = "600519", text = "t$it") })
        val b = Robolectric.buildActivity(MessageActivity::class.java).setup().get().mBinding
        // With no daily or weekly rows, those two blocks are hidden.
        waitFor("badge and hidden blocks") {
            b.tvStockRemindNumber.text.toString() == "\u00b7\u00b7\u00b7" && b.llDailyLayout.visibility == View.GONE && b.llWeeklyLayout.visibility == View.GONE
        }
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(old), b.tvRemindTime.text.toString())
        assertEquals("t99", b.tvStockDetails.text.toString())
        assertEquals(listOf(View.GONE, View.GONE), listOf(b.llDailyLayout.visibility, b.llWeeklyLayout.visibility))
    }

    @Test
    fun noMessagesShowsTheEmptyHint() {
        val b = Robolectric.buildActivity(MessageActivity::class.java).setup().get().mBinding
        // An empty table shows the hint and hides the stock block.
        waitFor("empty hint") { b.llNoMessageLayout.visibility == View.VISIBLE && b.llRemindLayout.visibility == View.GONE }
        assertEquals(View.GONE, b.llRemindLayout.visibility)
    }

    @Test
    fun pushSettingOffStoresNothing() {
        PrefsStore.savePushSetting(false)
        // Calls the handler directly with pushes turned off.
        UmengNotificationHandler().dealWithNotificationMessage(app, umessage("x", "pushType" to "DAILY", "date" to "20261215"))
        // There is no state to wait for here, so the main looper is idled 20 times for 20 ms each,
        // with short real sleeps between, giving any asynchronous insert time to land before the
        // table is checked as empty.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
        assertTrue(all().isEmpty())
    }
}
