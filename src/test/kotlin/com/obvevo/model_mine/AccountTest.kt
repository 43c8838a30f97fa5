/*
 * Robolectric tests of the account, phone-binding, push-setting and about screens, run against an
 * ApiServer that is started before each test and stopped after it. Tests log in directly through
 * the server's state object, save the returned token and login flag in PrefsStore, then open
 * screens whose requests that server answers. Binding is driven either through the BindPhone
 * screens or by writing the phone and SMS code straight into the shared global view model. WeChat
 * answers are simulated by launching WXEntryActivity with a serialized auth response. Results are
 * checked on the server's user records, in PrefsStore, on the push agent, and through
 * Robolectric's shadows for started intents, dialogs and toasts.
 */
package com.obvevo.model_mine

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import apiserver.ApiServer
import app.jsbridge.WebUrls
import app.util.PrefsStore
import com.obvevo.business_layer.activity.WebActivity
import com.obvevo.business_layer.db.AppDatabase
import com.obvevo.business_layer.db.entity.Message
import com.obvevo.business_layer.event.LoginEvent
import com.obvevo.model_mine.activity.AboutActivity
import com.obvevo.model_mine.activity.AccountAndPushActivity
import com.obvevo.model_mine.activity.BindPhoneActivity
import com.obvevo.model_mine.activity.ChangeBindPhoneActivity
import com.obvevo.model_mine.activity.PushSettingActivity
import com.obvevo.model_mine.fragment.BindPhoneFragment
import com.obvevo.model_mine.fragment.QrCodeFragment
import com.obvevo.stock.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.message.PushAgent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast
import ui.dialog.BindDialog
import testsupport.waitFor
import testsupport.settle

/** /mine/Setting, /mine/BindPhone, /mine/ChangeBindPhone, /mine/PushSetting, /mine/About. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val phone = "13900139000"
    private lateinit var server: ApiServer

    /**
     * A fresh server for each test keeps users and SMS codes from leaking between tests. Clearing
     * sentRequests makes last() in the WeChat test see only that test's auth request.
     */
    @Before
    fun startServer() {
        server = ApiServer.start(18731)
        WXAPIFactory.sentRequests.clear()
    }

    @After
    fun stopServer() = server.stop()


    /**
     * Sends an SMS code, reads it back from server state and logs in with it. A phone login
     * answers with the token itself as datas, while a WeChat login answers with a map holding
     * "token".
     */
    private fun loginPhone(number: String): String {
        server.state.sendSmsCode(number)
        return (server.state.loginByPhone(number, server.state.smsCode(number), "test").datas as String).also { store(it) }
    }

    private fun loginWeChat(code: String): String =
        ((server.state.loginByWeChat(code, "test").datas as Map<*, *>)["token"] as String).also { store(it) }

    /**
     * Token and login flag are saved together, because screens read both as a logged-in user.
     */
    private fun store(token: String) {
        PrefsStore.saveToken(token)
        PrefsStore.saveLoginState(true)
    }

    /** The account screen, once the fetched user is in the global model (the rows' clicks read it). */
    private fun openAccount(): AccountAndPushActivity =
        Robolectric.buildActivity(AccountAndPushActivity::class.java).setup().get().also { a ->
            waitFor("user info") { a.globalViewModel.mUserInfoModel.value != null }
            // Lets the remaining posted work run before the test starts clicking.
            settle()
            // Each call removes one intent, so this empty loop drains whatever setup started;
            // afterwards nextStarted() returns only intents caused by the test's own clicks.
            while (shadowOf(app).nextStartedActivity != null) { }
        }

    /**
     * Fails at once with a null-pointer error if nothing was started.
     */
    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity!!

    /**
     * Only the latest dialog is checked, and only while it is showing, so null after a cancel
     * means the dialog was dismissed.
     */
    private fun bindDialog(): BindDialog? = ShadowDialog.getLatestDialog()?.let { it as? BindDialog }?.takeIf { it.isShowing }

    private fun Dialog.text(id: Int) = findViewById<android.widget.TextView>(id).text.toString()

    /**
     * Serializes a successful auth response into the intent extras, the way the SDK delivers it.
     * State "bind" is the default; "login" is used to show that other states are ignored.
     */
    private fun authAnswer(code: String, state: String = "bind") {
        val resp = SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; this.code = code; this.state = state }
        Robolectric.buildActivity(WXEntryActivity::class.java,
            Intent(app, WXEntryActivity::class.java).putExtras(Bundle().also { resp.toBundle(it) })).setup()
    }

    /**
     * Takes the first fragment of type F and throws if the pager has not created one yet, which is
     * why callers settle first.
     */
    private inline fun <reified F> BindPhoneActivity.page(): F = supportFragmentManager.fragments.filterIsInstance<F>().first()

    /** BindPhoneActivity from the intent given: enters the number, goes on, enters the SMS code the server sent. */
    private fun bindThroughScreens(intent: Intent, number: String): BindPhoneActivity {
        val bind = Robolectric.buildActivity(BindPhoneActivity::class.java, intent).setup().get()
        settle()
        val page0 = bind.page<BindPhoneFragment>()
        page0.mBinding.vPhoneEdit.view.setText(number)
        // The next-step button turns selected only for a number that passes the phone check.
        assertTrue(page0.mBinding.tvNextStep.isSelected)
        page0.mBinding.tvNextStep.performClick()
        settle()
        // Page 1 of the pager is the SMS-code page.
        assertEquals(1, bind.mBinding.vp2BindPhone.currentItem)
        // The code is sent asynchronously, so wait for the server to hold one before reading it.
        waitFor("SMS code") { server.state.smsCode(number) != null }
        val page1 = bind.page<QrCodeFragment>()
        assertEquals(number, page1.mBinding.tvPhoneNumber.text.toString())
        page1.mBinding.vCodeEdit.view.setText(server.state.smsCode(number))
        // Entering the full code finishes the screen at once, with no wait needed.
        assertTrue(bind.isFinishing)
        return bind
    }

    // --- jobs ---

    @Test
    fun showsStoredUserAndBindsPhone() {
        val token = loginWeChat("wxcode01")
        val a = openAccount()
        // The stored user: no phone yet, the WeChat nickname cut to 7 + "...".
        waitFor("rows") { a.mBinding.tvUserName.text.toString() == "微信用户de0..." }
        assertEquals(a.getString(R.string.str_phone_bind_hint), a.mBinding.tvPhoneNumber.text.toString())
        assertEquals(View.INVISIBLE, a.mBinding.wechatIcon.visibility)
        // No phone: the row opens /mine/BindPhone; the number and SMS code come back and are bound.
        a.mBinding.phoneLayout.performClick()
        // With no phone bound, the phone row opens the bind screen; with one bound, it opens the
        // change screen instead (see the test below).
        val intent = nextStarted()
        assertEquals(BindPhoneActivity::class.java.name, intent.component!!.className)
        bindThroughScreens(intent, phone)
        waitFor("phone shown") { a.mBinding.tvPhoneNumber.text.toString() == phone }
        // The binding is checked on the server's record for the token, not only on screen.
        assertEquals(phone, server.state.userByToken(token).phone)
        // The push row opens /mine/PushSetting.
        a.mBinding.publicLayout.performClick()
        assertEquals(PushSettingActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun bindPhoneOfAnotherAccountMerges() {
        // Creates an account that owns the phone. The WeChat login after it replaces the stored
        // token, so the screen shows a second account and binding the phone collides with the
        // first.
        loginPhone(phone)
        val old = loginWeChat("wxcode02")
        val a = openAccount()
        // What QrCodeFragment hands back: the number and its SMS code.
        server.state.sendSmsCode(phone)
        // The phone is set before the code, as in every test here; a code arriving in mQrCode is
        // what the screens act on.
        a.globalViewModel.mBindPhone.value = phone
        a.globalViewModel.mQrCode.value = server.state.smsCode(phone)
        waitFor("merge dialog") { bindDialog() != null }
        val dialog = bindDialog()!!
        assertEquals("该手机已注册," to "手机号码：$phone", dialog.text(com.obvevo.common_ui.R.id.tv_type) to dialog.text(com.obvevo.common_ui.R.id.tv_name))
        dialog.findViewById<View>(com.obvevo.common_ui.R.id.tv_merge).performClick()
        // Merging issues a new token, so waiting for the stored one to change shows the merge
        // finished.
        waitFor("new token") { PrefsStore.getToken() != old }
        val user = server.state.userByToken(PrefsStore.getToken())
        assertEquals(phone, user.phone)
        waitFor("phone shown") { a.mBinding.tvPhoneNumber.text.toString() == phone }
        // The push alias moves to the surviving user.
        waitFor("alias") { PushAgent.getInstance(app).getAlias("Android") == user.id }
    }

    @Test
    fun bindWeChatWithAuthIntent() {
        val token = loginPhone(phone)
        val a = openAccount()
        waitFor("rows") { a.mBinding.tvPhoneNumber.text.toString() == phone }
        assertEquals("未绑定", a.mBinding.tvUserName.text.toString())
        a.mBinding.wechatLayout.performClick()
        // Clicking the WeChat row sends an auth request with the user-info scope and state "bind";
        // the answer below must carry the same state.
        val req = WXAPIFactory.sentRequests.last() as SendAuth.Req
        assertEquals("snsapi_userinfo" to "bind", req.scope to req.state)
        // WeChat's answer reaches WXEntryActivity, which hands state and code to the account screen.
        authAnswer("wxbind01")
        waitFor("nickname shown") { a.mBinding.tvUserName.text.toString() == "微信用户nd0..." }
        // The server's union id for a code is "union_" plus that code, which the WeChat tests rely
        // on.
        assertEquals("union_wxbind01", server.state.userByToken(token).unionId)
        // Once the answer is handled, the pending state in the global model is cleared.
        assertEquals("", a.globalViewModel.mState.value)
    }

    @Test
    fun phoneRowWithPhoneOpensChangeBindPhone() {
        loginPhone(phone)
        val a = openAccount()
        a.mBinding.phoneLayout.performClick()
        val intent = nextStarted()
        assertEquals(ChangeBindPhoneActivity::class.java.name, intent.component!!.className)
        // The current number is passed to the change screen as the "phone" extra.
        assertEquals(phone, intent.getStringExtra("phone"))
        val change = Robolectric.buildActivity(ChangeBindPhoneActivity::class.java, intent).setup().get()
        assertEquals(phone, change.mBinding.phoneNumberText.text.toString())
        // 更换 opens /mine/BindPhone; 知道了 closes.
        change.mBinding.changeText.performClick()
        assertEquals(BindPhoneActivity::class.java.name, nextStarted().component!!.className)
        change.mBinding.knowText.performClick()
        assertTrue(change.isFinishing)
        // A code entered in the bind flow (non-empty mQrCode) closes it too.
        val other = Robolectric.buildActivity(ChangeBindPhoneActivity::class.java, intent).setup().get()
        // A fresh instance is open before the code arrives, so the finish below comes from the
        // code alone.
        assertFalse(other.isFinishing)
        other.globalViewModel.mBindPhone.value = phone
        other.globalViewModel.mQrCode.value = "1234"
        assertTrue(other.isFinishing)
    }

    @Test
    fun pushSettingSwitch() {
        PrefsStore.savePushSetting(true)
        val p = Robolectric.buildActivity(PushSettingActivity::class.java).setup().get()
        assertTrue(p.mBinding.btnToggle.isChecked)
        // Each toggle changes both the push agent and the stored setting, checked right after each
        // click.
        p.mBinding.btnToggle.performClick()
        assertFalse(PushAgent.getInstance(app).isEnabled)
        assertFalse(PrefsStore.getPushSetting())
        p.mBinding.btnToggle.performClick()
        assertTrue(PushAgent.getInstance(app).isEnabled)
        assertTrue(PrefsStore.getPushSetting())
        // It starts from the stored setting.
        PrefsStore.savePushSetting(false)
        assertFalse(Robolectric.buildActivity(PushSettingActivity::class.java).setup().get().mBinding.btnToggle.isChecked)
    }

    @Test
    fun aboutVersionAndAgreementLinks() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        assertEquals(String.format(about.getString(R.string.str_version), version), about.mBinding.versionText.text.toString())
        val text = about.mBinding.tvAgreement.text as Spanned
        // Sorted by start offset so the URL list follows the text order; the links start at
        // offsets 2 and 13.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf(2, 13), links.map { text.getSpanStart(it) })
        // Each span's click must open the web screen; its URL is taken from the "WebActivity"
        // bundle.
        val urls = links.map { span ->
            span.onClick(about.mBinding.tvAgreement)
            nextStarted().also { assertEquals(WebActivity::class.java.name, it.component!!.className) }
                .getBundleExtra("WebActivity")!!.getString("Url")
        }
        assertEquals(listOf(WebUrls.userPageUrl(), WebUrls.userMeUrl()), urls)
    }

    // --- rules ---

    @Test
    fun bindResponseCodeBranches() {
        val token = loginWeChat("wxcode03")
        val a = openAccount()
        // "500": a wrong SMS code is toasted and nothing is bound.
        server.state.sendSmsCode(phone)
        a.globalViewModel.mBindPhone.value = phone
        // Picks a code that cannot match the one sent: if the server sent "0000", enter "1111",
        // otherwise "0000".
        a.globalViewModel.mQrCode.value = if (server.state.smsCode(phone) == "0000") "1111" else "0000"
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertEquals(a.getString(R.string.str_phone_bind_hint), a.mBinding.tvPhoneNumber.text.toString())
        // The code is reset so the same value is not bound twice.
        assertEquals("", a.globalViewModel.mQrCode.value)
        // WeChat "034": another account has that WeChat -> merge dialog naming it; cancel keeps the token.
        loginWeChat("wxother1")
        store(token)
        authAnswer("wxother1")
        waitFor("merge dialog") { bindDialog() != null }
        // The dialog shows the full nickname, not the seven-character cut used on the account row.
        assertEquals("该微信已注册," to "昵称：微信用户her1", bindDialog()!!.text(com.obvevo.common_ui.R.id.tv_type) to bindDialog()!!.text(com.obvevo.common_ui.R.id.tv_name))
        bindDialog()!!.findViewById<View>(com.obvevo.common_ui.R.id.tv_cancel).performClick()
        assertNull(bindDialog())
        assertEquals(token, PrefsStore.getToken())
        // Another code: this account already has a different WeChat -> the server's message is toasted.
        authAnswer("wxthird1")
        // The first account already has the WeChat from its own login, so a third code is refused
        // and the server's message is toasted.
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == "该账号已绑定其他微信" }
        // An auth answer that is not for binding changes nothing.
        authAnswer("wxfourth", state = "login")
        settle()
        // The union id is still the one from the first login, so neither the refused bind nor the
        // "login" answer changed the account.
        assertEquals("union_wxcode03", server.state.userByToken(token).unionId)
    }

    @Test
    fun mergeByWeChat() {
        // The WeChat account is created first and the phone login after it, so the current account
        // is the phone one and the auth answer collides with the WeChat account.
        loginWeChat("wxmerge1")
        val token = loginPhone(phone)
        val a = openAccount()
        authAnswer("wxmerge1")
        waitFor("merge dialog") { bindDialog() != null }
        bindDialog()!!.findViewById<View>(com.obvevo.common_ui.R.id.tv_merge).performClick()
        waitFor("new token") { PrefsStore.getToken() != token }
        val user = server.state.userByToken(PrefsStore.getToken())
        // The merged account holds both the union id and the phone.
        assertEquals("union_wxmerge1" to phone, user.unionId to user.phone)
        // The nickname for "wxmerge1" is cut to seven characters plus "...".
        waitFor("nickname shown") { a.mBinding.tvUserName.text.toString() == "微信用户rge..." }
        waitFor("alias") { PushAgent.getInstance(app).getAlias("Android") == user.id }
    }

    @Test
    fun numberCheckAndSmsResend() {
        loginPhone("13800138000")
        val bind = Robolectric.buildActivity(BindPhoneActivity::class.java).setup()
        settle()
        val page0 = bind.get().page<BindPhoneFragment>()
        // With the field empty, the button is not clickable.
        assertFalse(page0.mBinding.tvNextStep.isClickable)
        // Eleven digits that fail the phone check raise a toast and leave the button unselected.
        page0.mBinding.vPhoneEdit.view.setText("12345678901")
        assertEquals("不是手机号码", ShadowToast.getTextOfLatestToast())
        assertFalse(page0.mBinding.tvNextStep.isSelected)
        // Ten digits: the button is neither selected nor clickable.
        page0.mBinding.vPhoneEdit.view.setText("1390013900")
        assertFalse(page0.mBinding.tvNextStep.isSelected || page0.mBinding.tvNextStep.isClickable)
        // Sent for this number less than 10 s ago: the SMS page sends nothing.
        PrefsStore.saveLong(phone, System.currentTimeMillis())
        page0.mBinding.vPhoneEdit.view.setText(phone)
        assertTrue(page0.mBinding.tvNextStep.isSelected)
        page0.mBinding.tvNextStep.performClick()
        settle()
        assertEquals(1, bind.get().mBinding.vp2BindPhone.currentItem)
        // The send time stored just before blocks the send, so the server holds no code for the
        // number.
        assertNull(server.state.smsCode(phone))
        // The back icon goes to page 0; coming back once the time is old sends the code.
        val page1 = bind.get().page<QrCodeFragment>()
        page1.mBinding.vTitleBar.findViewById<View>(com.obvevo.common_ui.R.id.rl_left_layout).performClick()
        settle()
        assertEquals(0, bind.get().mBinding.vp2BindPhone.currentItem)
        // A send time of 0 counts as old, so moving on again sends the code and stores a new send
        // time.
        PrefsStore.saveLong(phone, 0L)
        page0.mBinding.tvNextStep.performClick()
        waitFor("SMS code") { server.state.smsCode(phone) != null }
        assertTrue(PrefsStore.getLong(phone) > 0)
        // The send times of the numbers sent to are removed when the screen goes.
        bind.pause().stop().destroy()
        assertEquals(0L, PrefsStore.getLong(phone))
    }

    @Test
    fun logoutEffects() {
        loginPhone(phone)
        val dao = AppDatabase.getInstance().getMessageDao()
        // An unread row is seeded so the logout's delete of messages can be seen.
        runBlocking { dao.insertMessages(Message("u", Message.DAILY, null, null, "2024-01-01", "09:00", null, 0, "t")) }
        PrefsStore.savePushSetting(true)
        val a = openAccount()
        // A pending state is set so the check below shows that logout clears it.
        a.globalViewModel.mState.value = "login"
        a.mBinding.outLayout.performClick()
        assertEquals("" to false, PrefsStore.getToken() to PrefsStore.getLoginState())
        assertEquals(LoginEvent(false, 0), a.globalViewModel.mIsLogin.value)
        assertEquals("" to "", a.globalViewModel.mCode.value to a.globalViewModel.mState.value)
        assertFalse(PrefsStore.getPushSetting())
        assertFalse(PushAgent.getInstance(app).isEnabled)
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
        // The delete runs asynchronously after the screen finishes, so it is waited for.
        waitFor("messages deleted") { runBlocking { dao.getUnreadMessages() }.isEmpty() }
    }
}
