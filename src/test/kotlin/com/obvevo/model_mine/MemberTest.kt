/*
 * Robolectric tests of the membership screen, the pay-type screen, PayHelper and
 * WXPayEntryActivity, each run against a fresh ApiServer on port 18731. A test logs a user in by
 * calling the server's state directly and saving the token in PrefsStore. It then builds
 * activities and uses waitFor or settle to run the main looper while network and database work
 * completes on other threads. Alipay answers are chosen through the static
 * PayTask.nextResultStatus. WeChat answers are delivered by building WXPayEntryActivity with a
 * PayResp bundle, and WXAPIFactory.sentRequests records what the app sent. Orders are read back
 * from server.state, and the Before and After methods reset the static hooks so one test's values
 * don't reach the next.
 */
package com.obvevo.model_mine

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import apiserver.ApiServer
import app.jsbridge.WebUrls
import app.pay.PayHelper
import app.util.DateUtil
import app.util.PrefsStore
import com.alipay.sdk.app.PayTask
import com.obvevo.business_layer.activity.WebActivity
import com.obvevo.business_layer.db.AppDatabase
import com.obvevo.business_layer.event.PayEvent
import com.obvevo.main.activity.MainActivity
import com.obvevo.model_mine.activity.MemberActivity
import com.obvevo.model_mine.activity.PayTypeActivity
import com.obvevo.model_mine.model.GoodsModel
import com.obvevo.stock.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ui.dialog.PayDialog
import testsupport.waitFor
import testsupport.settle

/** /mine/Member, /mine/PayType, PayHelper, WXPayEntryActivity, against the API stub server. */
@RunWith(RobolectricTestRunner::class)
class MemberTest {
    /**
     * A getter, so every use asks Robolectric for the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Default login number; headerVipAndThreeGoods expects its first seven characters plus "..."
     * in the header and the full number back from the user database.
     */
    private val phone = "13800138000"
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        // Started before any activity so the screens' first requests find it; a new server also
        // brings a new ApiState, so users and orders start empty in each test.
        server = ApiServer.start(18731)
        // Null leaves PayTask on its default answer, which payResultBranches shows is 6001;
        // clearing sentRequests lets lastOrNull() see only this test's requests.
        PayTask.nextResultStatus = null
        WXAPIFactory.sentRequests.clear()
    }

    @After
    fun stopServer() {
        server.stop()
        // Cleared again because a test may set a status that no pay call consumes before it ends.
        PayTask.nextResultStatus = null
    }


    /** Logs a phone user in on the server and stores the token, as a finished login does. */
    private fun loginPhone(number: String = phone): String {
        // The SMS code must be sent first so smsCode(number) has one to return; loginByPhone then
        // answers with the token itself as datas. Calling the state directly skips HTTP, so no
        // looper work is needed here.
        server.state.sendSmsCode(number)
        return (server.state.loginByPhone(number, server.state.smsCode(number), "test").datas as String).also { store(it) }
    }

    /**
     * WeChat login answers with a map, and its "token" entry is stored the same way as the phone
     * token.
     */
    private fun loginWeChat(code: String): String =
        ((server.state.loginByWeChat(code, "test").datas as Map<*, *>)["token"] as String).also { store(it) }

    private fun store(token: String) {
        PrefsStore.saveToken(token)
        PrefsStore.saveLoginState(true)
    }

    /**
     * setup() runs create, start and resume; the wait ends once tvPrice has text, which the tests
     * take as the goods list having loaded and one goods being selected. A null intent gives
     * Robolectric's default one.
     */
    private fun openMember(intent: Intent? = null): MemberActivity =
        Robolectric.buildActivity(MemberActivity::class.java, intent).setup().get().also { m ->
            waitFor("goods") { m.mBinding.tvPrice.text.isNotEmpty() }
        }

    /**
     * Only the latest dialog is checked, and only if it is a PayDialog still showing, so a
     * dismissed or different dialog reads as null; tests use this both to wait for the dialog and
     * to assert there is none.
     */
    private fun payDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it is PayDialog && it.isShowing }

    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * The code last passed to setResult, as Robolectric records it.
     */
    private fun resultOf(activity: Activity) = shadowOf(activity).resultCode

    private fun s(id: Int) = app.getString(id)

    // --- jobs ---

    @Test
    fun headerVipAndThreeGoods() {
        loginPhone()
        val m = openMember()
        val b = m.mBinding
        // The phone (no nickname) is cut to 7 characters; the fetched user was upserted at uid 0.
        waitFor("user name") { b.tvUserName.text.toString() == "1380013..." }
        // getUserInfo is called through runBlocking so the test thread can read the stored row
        // directly.
        assertEquals(phone, runBlocking { AppDatabase.getInstance().getUserInfoDao().getUserInfo() }.phone)
        // Waited for separately, since text in tvPrice says nothing about whether the VIP answer
        // has arrived.
        waitFor("vip state") { b.tvBuy.text.toString() == s(R.string.str_buy_now) }
        assertEquals(s(R.string.str_vip_time_zero), b.tvVipTime.text.toString())
        assertTrue(b.tvBuy.isClickable)
        // The stub's three goods: names, price before the dot, per-day text, badge on the recommended one.
        assertEquals(listOf("月度会员", "季度会员", "年度会员"), listOf(b.name1Text, b.name2Text, b.name3Text).map { it.text.toString() })
        // Each small price shows only the part before the dot, e.g. "128.00" gives "¥128", while
        // tvPrice keeps the whole "¥128.00".
        assertEquals(listOf("¥28", "¥68", "¥128"), listOf(b.tvPriceTypeA, b.tvPriceTypeB, b.tvPriceTypeC).map { it.text.toString() })
        assertEquals("38.00", b.priceEveryDayTextA.text.toString())
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.VISIBLE), listOf(b.discountImageA, b.discountImageB, b.discountImageC).map { it.visibility })
        // The third is selected and shows its price and selectStr.
        assertEquals(listOf(false, false, true), listOf(b.llPriceLayoutA, b.llPriceLayoutB, b.llPriceLayoutC).map { it.isSelected })
        assertEquals("¥128.00", b.tvPrice.text.toString())
        assertEquals(View.VISIBLE, b.tvTime.visibility)
        assertEquals("限时特惠，每天仅需0.35元", b.tvTime.text.toString())
        // Choosing B: its price, and its blank selectStr hides the time text.
        b.llPriceLayoutB.performClick()
        assertEquals(listOf(false, true, false), listOf(b.llPriceLayoutA, b.llPriceLayoutB, b.llPriceLayoutC).map { it.isSelected })
        assertEquals("¥68.00", b.tvPrice.text.toString())
        assertEquals(View.GONE, b.tvTime.visibility)
    }

    @Test
    fun alipayFromMainUnpaidThenTestPaidReturnsOk() {
        val token = loginPhone()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // The page's navTo "login" opens the member screen for result 188.
        main.navigateTo("login")
        // Robolectric does not launch the activity; it only records the intent and request code,
        // so the test builds MemberActivity from that intent itself and checks the result of that
        // instance.
        val forResult = shadowOf(main).nextStartedActivityForResult
        assertEquals(188, forResult.requestCode)
        assertEquals(MemberActivity::class.java.name, forResult.intent.component!!.className)
        val m = openMember(forResult.intent)
        // B is the second goods; its id "2" reaches the server as the Alipay order's goodsId, as
        // checked below.
        m.mBinding.llPriceLayoutB.performClick()
        // Alipay is the pay method chosen by default.
        assertTrue(m.mBinding.rbAli.isChecked)
        // The Alipay stand-in answers unpaid (6001): the pay dialog opens, the order stays unpaid.
        m.mBinding.payText.performClick()
        waitFor("pay dialog") { payDialog() != null }
        // single() fails unless exactly one order exists after this click.
        val first = server.state.orders().single()
        assertEquals("alipay" to "2", first.channel to first.goodsId)
        assertFalse(first.paid)
        assertNotEquals(Activity.RESULT_OK, resultOf(m))
        // The test's own call: the next Alipay answer is 9000 and the server marks the new order paid.
        PayTask.nextResultStatus = "9000"
        // The dialog's pay button retries the payment, which asks the server for a second order.
        payDialog()!!.click(com.obvevo.common_ui.R.id.tv_pay)
        // Runs the click handlers posted to the main looper before the real-time wait below.
        shadowOf(Looper.getMainLooper()).idle()
        // Polls up to about three seconds of real time for the retry's order; if it never arrives,
        // the index 1 below fails the test.
        repeat(300) { if (server.state.orders().size < 2) Thread.sleep(10) }
        // Index 1 is the retry's order; the first one, index 0, stays unpaid.
        assertTrue(server.state.markOrderPaid(server.state.orders()[1].outTradeNo))
        waitFor("RESULT_OK") { resultOf(m) == Activity.RESULT_OK }
        // The pay flag is back to null once the screen has handled the payment.
        assertNull(m.globalViewModel.mIsPay.value)
        // VIP, user and goods reload: now a paid VIP with its end date.
        waitFor("vip reloaded") { m.mBinding.tvBuy.text.toString() == s(R.string.str_buy_again) }
        // vipTime is epoch milliseconds as text, formatted here with the pattern the screen's
        // label is expected to use.
        val until = (server.state.vipType(server.state.userByToken(token)).datas as Map<*, *>)["vipTime"] as String
        waitFor("vip time") { m.mBinding.tvVipTime.text.toString() == String.format(s(R.string.str_vip_time), DateUtil.formatTime(until.toLong(), "yyyy-MM-dd")) }
    }

    @Test
    fun weChatPayCancelReopensPayDialog() {
        loginWeChat("ab")
        val m = openMember()
        // The nickname comes before the phone, and one of 7 characters or fewer shows whole.
        waitFor("short nickname whole") { m.mBinding.tvUserName.text.toString() == "微信用户ab" }
        // Tapping the WeChat row switches the radio buttons, as the next line checks.
        m.mBinding.wechatPayLayout.performClick()
        assertTrue(m.mBinding.rbWechat.isChecked && !m.mBinding.rbAli.isChecked)
        m.mBinding.payText.performClick()
        // The app's request is recorded in WXAPIFactory.sentRequests, which Before emptied.
        waitFor("pay request") { WXAPIFactory.sentRequests.lastOrNull() is PayReq }
        val req = WXAPIFactory.sentRequests.last() as PayReq
        val order = server.state.orders().single()
        // No goods was tapped, so the third, selected on load, is ordered: goodsId "3".
        assertEquals("wechat" to "3", order.channel to order.goodsId)
        assertEquals("Sign=WXPay", req.packageValue)
        assertTrue(req.prepayId.startsWith("wx"))
        // WeChat's answer: the user cancelled.
        sendPayAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, req.prepayId)
        waitFor("pay dialog") { payDialog() != null }
        assertFalse(order.paid)
        val dialog = payDialog()!!
        dialog.click(com.obvevo.common_ui.R.id.tv_cancel)
        assertFalse(dialog.isShowing)
        assertNotEquals(Activity.RESULT_OK, resultOf(m))
    }

    @Test
    fun memberAgreementOpensWeb() {
        loginPhone()
        val m = openMember()
        // Each call pops one recorded start, so the empty loop drains whatever the screen started
        // while loading and the next read gets only the agreement's intent.
        while (shadowOf(app).nextStartedActivity != null) { }
        m.mBinding.memberAgreementText.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        // WebActivity takes its address from a bundle extra named "WebActivity", key "Url".
        assertEquals(WebUrls.userPageUrl(), intent.getBundleExtra("WebActivity")!!.getString("Url"))
    }

    @Test
    fun payTypeScreen() {
        loginPhone()
        // The bundle the screen reads: goods id "2" and its price "68.00", which is shown
        // verbatim.
        val extras = Bundle().apply { putString("key_paytype_id", "2"); putString("key_paytype_price", "68.00") }
        // The bundle travels under the extra key "MemberActivity"; the last step of this test
        // shows the screen finishing at once without it.
        val intent = Intent(app, PayTypeActivity::class.java).putExtra("MemberActivity", extras)
        val p = Robolectric.buildActivity(PayTypeActivity::class.java, intent).setup().get()
        assertEquals("68.00", p.mBinding.tvPrice.text.toString())
        assertEquals(String.format(s(R.string.str_ali_pay_format), "68.00"), p.mBinding.tvBuy.text.toString())
        assertTrue(p.mBinding.rbAli.isChecked)
        // Alipay unpaid (6001) only logs: the screen stays.
        PayTask.nextResultStatus = "6001"
        p.mBinding.tvBuy.performClick()
        // The status going back to null is taken as the sign that the Alipay call consumed it, and
        // the single order as the sign that the call reached the server.
        waitFor("alipay answered") { PayTask.nextResultStatus == null && server.state.orders().size == 1 }
        // Gives the 6001 handling time to run before checking that the screen stayed open.
        settle()
        assertFalse(p.isFinishing)
        // WeChat: its text, then a PayReq; any pay event closes the screen.
        p.mBinding.rlWechatPayLayout.performClick()
        assertEquals(String.format(s(R.string.str_wechat_pay_format), "68.00"), p.mBinding.tvBuy.text.toString())
        assertTrue(p.mBinding.rbWechat.isChecked && !p.mBinding.rbAli.isChecked)
        p.mBinding.tvBuy.performClick()
        waitFor("pay request") { WXAPIFactory.sentRequests.lastOrNull() is PayReq }
        // A failure answer is used here, showing the screen closes on failures too, not only on
        // success.
        sendPayAnswer(BaseResp.ErrCode.ERR_COMM, (WXAPIFactory.sentRequests.last() as PayReq).prepayId)
        waitFor("closed") { p.isFinishing }
        // Without the bundle it closes at once.
        assertTrue(Robolectric.buildActivity(PayTypeActivity::class.java).setup().get().isFinishing)
    }

    // --- rules ---

    private fun sendPayAnswer(errCode: Int, prepayId: String?): WXPayEntryActivity {
        // toBundle writes the response into extras in the SDK's format, and building
        // WXPayEntryActivity with them delivers it the way WeChat's reply would arrive. The
        // activity is returned so callers can check it and its view model.
        val resp = PayResp().apply { this.errCode = errCode; this.prepayId = prepayId }
        return Robolectric.buildActivity(WXPayEntryActivity::class.java,
            Intent(app, WXPayEntryActivity::class.java).putExtras(Bundle().also { resp.toBundle(it) })).setup().get()
    }

    @Test
    fun vipTypeCases() {
        loginPhone()
        val m = openMember()
        val b = m.mBinding
        // updateVipState is private, so it is reached by reflection with isAccessible set; calling
        // it directly drives all four VIP types without a server answer for each.
        val update = MemberActivity::class.java.getDeclaredMethod("updateVipState", Int::class.java, String::class.java)
            .apply { isAccessible = true }
        val time = 1893600000000L // some day in 2030
        // yyyy-MM-dd always gives 10 characters, which fixes each span's length below.
        val date = DateUtil.formatTime(time, "yyyy-MM-dd")
        // single() also checks that there is exactly one coloured span.
        fun dateSpan(): Pair<Int, Int> = (b.tvVipTime.text as Spanned).let { t ->
            t.getSpans(0, t.length, ForegroundColorSpan::class.java).single().let { t.getSpanStart(it) to t.getSpanEnd(it) }
        }
        // 1: free VIP, the date coloured from offset 10.
        update.invoke(m, 1, time.toString())
        assertEquals(String.format(s(R.string.str_free_vip_time), date), b.tvVipTime.text.toString())
        // Start 10 plus the date's 10 characters gives end 20.
        assertEquals(10 to 20, dateSpan())
        assertEquals(s(R.string.str_buy_again), b.tvBuy.text.toString())
        // 2: VIP, the date coloured from offset 8.
        update.invoke(m, 2, time.toString())
        assertEquals(String.format(s(R.string.str_vip_time), date), b.tvVipTime.text.toString())
        // Start 8 plus 10 characters gives end 18.
        assertEquals(8 to 18, dateSpan())
        // 3: forever; the buy button is locked and the payment sections hidden.
        update.invoke(m, 3, null)
        assertEquals(s(R.string.str_forever_vip), b.tvBuy.text.toString())
        assertEquals(s(R.string.str_vip_time_forever), b.tvVipTime.text.toString())
        assertTrue(b.tvBuy.isSelected && !b.tvBuy.isClickable)
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(b.payTypeLayout, b.shadowLayout, b.payLayout).map { it.visibility })
        // 0: none again.
        update.invoke(m, 0, null)
        assertEquals(s(R.string.str_buy_now), b.tvBuy.text.toString())
        assertEquals(s(R.string.str_vip_time_zero), b.tvVipTime.text.toString())
        assertTrue(!b.tvBuy.isSelected && b.tvBuy.isClickable)
    }

    @Test
    fun goodsCountOtherThanThreeLeavesLayoutsAndWholePricesShowWhole() {
        loginPhone()
        val m = openMember()
        val b = m.mBinding
        // A is selected first, so the selection is index 0 before the list is replaced.
        b.llPriceLayoutA.performClick()
        val two = arrayListOf(GoodsModel("9", "周会员", "8.00", "1.00", 1, 1, 1, 1, 7, "最优惠", "x"),
            GoodsModel("8", "日会员", "2.00", "2.00", 1, 1, 0, 2, 1, "", ""))
        // Setting the LiveData value on the main thread delivers it to the resumed screen's
        // observer at once, so the checks follow without waiting.
        m.viewModel.goodsList.value = two
        // With two goods instead of three, the layouts keep the first list's names, price and
        // selection.
        assertEquals("月度会员", b.name1Text.text.toString())
        assertEquals("¥28.00", b.tvPrice.text.toString())
        assertTrue(b.llPriceLayoutA.isSelected)
        assertEquals(View.INVISIBLE, b.discountImageA.visibility)
        // The third layout has no goods now: choosing it and paying do nothing.
        b.llPriceLayoutC.performClick()
        b.payText.performClick()
        assertEquals("¥28.00", b.tvPrice.text.toString())
        // A price without a dot is shown whole.
        m.viewModel.goodsList.value = arrayListOf(two[0].copy(price = "30"), two[1], two[0])
        assertEquals("¥30", b.tvPriceTypeA.text.toString())
    }

    @Test
    fun payResultBranches() {
        loginPhone()
        val m = openMember()
        // PayHelper: 9000 succeeds, anything else fails with its status (the stand-in's default is 6001).
        fun payWith(status: String?): String {
            var got: String? = null
            PayTask.nextResultStatus = status
            PayHelper().pay(m, "order", { got = "ok" }, { got = it })
            waitFor("answer to $status") { got != null }
            return got!!
        }
        // The calls run in this order; null leaves the default, which comes back as "6001".
        assertEquals(listOf("ok", "4000", "6001"), listOf(payWith("9000"), payWith("4000"), payWith(null)))
        // In the member screen another status (here 4000) only logs: no dialog, no result.
        PayTask.nextResultStatus = "4000"
        m.mBinding.payText.performClick()
        // Same completion signal as in payTypeScreen: the status consumed and an order recorded.
        waitFor("alipay answered") { PayTask.nextResultStatus == null && server.state.orders().isNotEmpty() }
        settle()
        assertNull(payDialog())
        assertNotEquals(Activity.RESULT_OK, resultOf(m))
        // 6001 reopens the pay dialog; its pay retries (another order).
        m.mBinding.payText.performClick()
        waitFor("pay dialog") { payDialog() != null }
        payDialog()!!.click(com.obvevo.common_ui.R.id.tv_pay)
        // Three orders: one for each payText click and one for the dialog's retry.
        waitFor("retried") { server.state.orders().size == 3 }
        // Nothing marked an order paid in this test, so all of them stay unpaid.
        assertTrue(server.state.orders().none { it.paid })
    }

    @Test
    fun wxPayEntryMapping() {
        // ERR_AUTH_DENIED maps to no event, so mIsPay is expected to stay null.
        val expected = mapOf(
            BaseResp.ErrCode.ERR_OK to PayEvent(0),
            BaseResp.ErrCode.ERR_COMM to PayEvent(1),
            BaseResp.ErrCode.ERR_USER_CANCEL to PayEvent(2),
            BaseResp.ErrCode.ERR_AUTH_DENIED to null
        )
        for ((code, event) in expected) {
            val entry = sendPayAnswer(code, "wx1")
            // Lets values posted to the main looper reach mIsPay before it is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("errCode $code", event, entry.globalViewModel.mIsPay.value)
            // Every code finishes the entry activity, including the one that sends no event.
            assertTrue(entry.isFinishing)
            // Cleared after each check so the next code's expectation is compared only with its
            // own value.
            entry.globalViewModel.mIsPay.value = null
        }
    }
}
