/*
 * Runs the login screens under Robolectric against the stub API server, started before each test
 * on the development port and stopped after it. A flow enters in one of two ways: through
 * MainActivity, whose login check starts a LoginActivity intent that openLogin takes and builds,
 * or by building LoginActivity directly with a hand-made bundle. The test moves through the
 * pager's fragments (choice, phone entry, SMS code) and reads the code the server generated. It
 * then checks what a finished login leaves behind: PrefsStore token and state, the login event on
 * MainActivity's shared view model, the stored user and the push alias. WeChat replies are fed in
 * by building WXEntryActivity with a SendAuth response bundle.
 */
package com.obvevo.model_login

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import apiserver.ApiServer
import app.util.PrefsStore
import com.obvevo.business_layer.db.AppDatabase
import com.obvevo.business_layer.event.LoginEvent
import com.obvevo.main.activity.MainActivity
import com.obvevo.model_login.activity.LoginActivity
import com.obvevo.model_login.fragment.LoginStep1Fragment
import com.obvevo.model_login.fragment.LoginStep3Fragment
import com.obvevo.model_login.fragment.LoginStep4Fragment
import com.obvevo.stock.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import testsupport.waitFor
import testsupport.settle

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * A getter, so the application comes from RuntimeEnvironment on each access.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val phone = "13800138000"
    private lateinit var server: ApiServer

    // The port the development API address (values/config.xml) names.
    @Before
    fun startServer() { server = ApiServer.start(18731) }

    @After
    fun stopServer() = server.stop()


    /**
     * Builds MainActivity, lets posted work run and drains the activities started during startup,
     * so openLogin sees only the login launch that a test triggers.
     */
    private fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
        settle()
        while (shadowOf(app).nextStartedActivity != null) { }
    }

    /** Takes the login intent MainActivity (checkLogin) started and opens LoginActivity with it. */
    private fun openLogin(): ActivityController<LoginActivity> {
        // Reusing MainActivity's intent keeps the LoginActivity bundle and event that MainActivity
        // set.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().also { settle() }
    }

    /**
     * Finds the pager fragment of type F among the attached fragments; first throws if that page
     * is not attached.
     */
    private inline fun <reified F> LoginActivity.page(): F = supportFragmentManager.fragments.filterIsInstance<F>().first()

    /**
     * Pager index as the asserts use it: 0 is the choice page, 1 phone entry, 2 the SMS code.
     */
    private fun LoginActivity.step() = mBinding.vp2Login.currentItem

    /**
     * null leaves the bundle out entirely, the case missingBundleCloses covers; otherwise the
     * event goes under KEY_LOGIN_EVENT inside a bundle named LoginActivity.
     */
    private fun loginIntent(event: Int?) = Intent(app, LoginActivity::class.java).apply {
        if (event != null) putExtra("LoginActivity", Bundle().apply { putInt(LoginActivity.KEY_LOGIN_EVENT, event) })
    }

    // The DAO answers null while no user is stored, whatever its declared type says.
    private fun storedUser() = runCatching { runBlocking { AppDatabase.getInstance().getUserInfoDao().getUserInfo() }.let { it.phone to it.unionId } }.getOrNull()

    // --- jobs ---

    @Test
    fun phoneLoginFromTab4() {
        val main = startMain()
        // The mine tab, tapped while logged out, makes MainActivity start login.
        main.findViewById<View>(com.obvevo.main.R.id.ll_mine).performClick()
        val controller = openLogin()
        val login = controller.get()
        login.page<LoginStep1Fragment>().mBinding.tvPhoneLogin.performClick()
        settle()
        assertEquals(1, login.step())
        val step3 = login.page<LoginStep3Fragment>()
        step3.mBinding.phoneEdit.view.setText(phone)
        step3.mBinding.tvNextStep.performClick()
        settle()
        assertEquals(2, login.step())
        waitFor("SMS code sent") { server.state.smsCode(phone) != null }
        val code = server.state.smsCode(phone)
        val step4 = login.page<LoginStep4Fragment>()
        assertEquals(phone, step4.mBinding.tvPhoneNumber.text.toString())
        // A wrong code shows the hint and keeps the screen open.
        step4.mBinding.codeEdit.view.setText(if (code == "0000") "1111" else "0000")
        waitFor("wrong code hint") { step4.mBinding.tvInputHint.visibility == View.VISIBLE }
        assertEquals(login.getString(R.string.str_code_is_error), step4.mBinding.tvInputHint.text.toString())
        assertFalse(login.isFinishing)
        // clear empties the code field so the right code is entered afresh.
        step4.mBinding.codeEdit.clear()
        step4.mBinding.codeEdit.view.setText(code)
        waitFor("logged in") { login.isFinishing }
        settle()
        val token = PrefsStore.getToken()
        assertTrue(PrefsStore.getLoginState() && token.isNotEmpty())
        // Event 2 from the tab press comes back with success, and tab index 4 is stored.
        assertEquals(LoginEvent(true, 2), main.globalViewModel.mIsLogin.value)
        assertEquals(4, main.viewModel.tabIndexData.value)
        // Some handler call to the page carries the new token.
        assertTrue(main.mBinding.bridgeWebView.calledHandlers.any { it.args.contains(token) })
        waitFor("user stored") { storedUser()?.first == phone }
        assertEquals(server.state.userByToken(token).id, com.umeng.message.PushAgent.getInstance(app).getAlias("Android"))
        // After the screen is destroyed, the stored send time for this phone is expected to be
        // reset to 0.
        controller.pause().stop().destroy()
        assertEquals(0L, PrefsStore.getLong(phone))
    }

    @Test
    fun weChatLogin() {
        // Marks the WeChat package installed so the button sends a request instead of showing a
        // toast.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val main = startMain()
        main.checkLogin(LoginEvent.RELOAD)
        val login = openLogin().get()
        login.page<LoginStep1Fragment>().mBinding.tvWechatLogin.performClick()
        // sentRequests records what the SDK would send; the last entry is the auth request.
        val req = WXAPIFactory.sentRequests.last() as SendAuth.Req
        assertEquals("snsapi_userinfo" to "login", req.scope to req.state)
        // WeChat's answer reaches WXEntryActivity as an intent.
        val resp = SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wxcode01"; state = "login" }
        // Building WXEntryActivity with the response bundle stands in for WeChat's reply.
        Robolectric.buildActivity(WXEntryActivity::class.java,
            Intent(app, WXEntryActivity::class.java).putExtras(Bundle().also { resp.toBundle(it) })).setup()
        waitFor("logged in") { login.isFinishing }
        settle()
        assertTrue(PrefsStore.getLoginState())
        // The event that opened login is carried back.
        assertEquals(LoginEvent(true, LoginEvent.RELOAD), main.globalViewModel.mIsLogin.value)
        // The stored unionId is expected to be the auth code with a union_ prefix.
        waitFor("user stored") { storedUser()?.second == "union_wxcode01" }
    }

    // --- rules ---

    @Test
    fun weChatMissingToastsAndSendsNothing() {
        val login = Robolectric.buildActivity(LoginActivity::class.java, loginIntent(1)).setup().get()
        settle()
        val before = WXAPIFactory.sentRequests.size
        // Without the package the tap shows a toast, and the count of sent requests stays
        // unchanged.
        login.page<LoginStep1Fragment>().mBinding.tvWechatLogin.performClick()
        assertEquals(login.getString(R.string.str_not_find_wechat), ShadowToast.getTextOfLatestToast())
        assertEquals(before, WXAPIFactory.sentRequests.size)
    }

    @Test
    fun numberCheck() {
        val login = Robolectric.buildActivity(LoginActivity::class.java, loginIntent(1)).setup().get()
        settle()
        // Bindings follow the fragment's view, not the fragment that outlives it.
        login.page<LoginStep1Fragment>().let { assertSame(it.viewLifecycleOwner, it.mBinding.lifecycleOwner) }
        login.page<LoginStep1Fragment>().mBinding.tvPhoneLogin.performClick()
        settle()
        val step3 = login.page<LoginStep3Fragment>()
        // An 11-digit number that fails the phone check shows a toast and leaves next unselected;
        // clicking next then stays on step 1.
        step3.mBinding.phoneEdit.view.setText("12345678901")
        assertEquals("不是手机号码", ShadowToast.getTextOfLatestToast())
        assertFalse(step3.mBinding.tvNextStep.isSelected)
        step3.mBinding.tvNextStep.performClick()
        settle()
        assertEquals(1, login.step())
        // Ten digits also leave next unselected.
        step3.mBinding.phoneEdit.view.setText("1380013800")
        assertFalse(step3.mBinding.tvNextStep.isSelected)
        step3.mBinding.phoneEdit.view.setText(phone)
        assertTrue(step3.mBinding.tvNextStep.isSelected)
        // The back icon of the phone step goes to step 1.
        step3.mBinding.titleBar.findViewById<View>(com.obvevo.common_ui.R.id.rl_left_layout).performClick()
        settle()
        assertEquals(0, login.step())
    }

    @Test
    fun codeIsNotResentWithinTheCountdown() {
        val login = Robolectric.buildActivity(LoginActivity::class.java, loginIntent(1)).setup().get()
        settle()
        val step3 = login.page<LoginStep3Fragment>()
        val step4 = login.page<LoginStep4Fragment>()
        // Goes to the phone step through the view model and submits the phone, which moves to the
        // SMS step.
        fun toSmsStep() {
            login.mViewModel.setStepIndex(1); settle()
            step3.mBinding.phoneEdit.view.setText(phone)
            step3.mBinding.tvNextStep.performClick(); settle()
        }
        toSmsStep()
        waitFor("first code") { server.state.smsCode(phone) != null }
        // The send time is stored under the phone number as its key.
        assertTrue(PrefsStore.getLong(phone) > 0)
        // Use the code up on the server, so a second send would show as a new code.
        server.state.loginByPhone(phone, server.state.smsCode(phone), "test")
        // The SMS step's back icon goes to the phone step; coming back within the 60 s sends nothing.
        fun backAndAgain() {
            step4.mBinding.titleBar.findViewById<View>(com.obvevo.common_ui.R.id.rl_left_layout).performClick()
            settle()
            assertEquals(1, login.step())
            toSmsStep()
            settle()
        }
        // 30 000 ms before now leaves 30 s of countdown; smsCode stays null because the last code
        // was used up and no new one was sent.
        PrefsStore.saveLong(phone, System.currentTimeMillis() - 30_000)
        backAndAgain()
        assertNull(server.state.smsCode(phone))
        assertEquals(View.VISIBLE, step4.mBinding.tvCountDownNumber.visibility)
        // Once the stored send time is older, resuming sends again.
        PrefsStore.saveLong(phone, 0L)
        toSmsStep()
        waitFor("second code") { server.state.smsCode(phone) != null }
        // A resend by hand counts as a send too.
        server.state.loginByPhone(phone, server.state.smsCode(phone), "test")
        // Resetting the time lets the manual tap send; after that code is used and the test goes
        // back, nothing is sent because the tap stored a new send time.
        PrefsStore.saveLong(phone, 0L)
        step4.mBinding.tvGetCode.performClick()
        waitFor("resent code") { server.state.smsCode(phone) != null }
        server.state.loginByPhone(phone, server.state.smsCode(phone), "test")
        backAndAgain()
        assertNull(server.state.smsCode(phone))
    }

    @Test
    fun missingBundleCloses() {
        // Without the LoginActivity bundle the activity finishes during setup.
        val login = Robolectric.buildActivity(LoginActivity::class.java, loginIntent(null)).setup().get()
        assertTrue(login.isFinishing)
    }
}
