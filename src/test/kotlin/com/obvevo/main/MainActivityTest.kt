/*
 * Drives MainActivity under Robolectric against a stub API server started on the app's development
 * port. The test stands in for the web page: it calls bridge methods through callNative and
 * invokes the WebViewClient callbacks directly. A test starts the server with serve, may log a
 * user in on the server and store the token in PrefsStore, then starts the activity with start,
 * which drains the activities launched during startup. Helper extensions read results back from
 * the recorded handler calls, the bottom bars and the optional-group panel, and waitFor polls for
 * work that lands later. The server must be up before start, and tearDown takes every controller
 * through the rest of its lifecycle before stopping the server.
 */
package com.obvevo.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.TextView
import apiserver.ApiServer
import app.jsbridge.WebUrls
import app.network.TokenInterceptor
import app.util.PrefsStore
import com.azhon.appupdate.manager.DownloadManager
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obvevo.business_layer.db.AppDatabase
import com.obvevo.business_layer.db.entity.Message
import com.obvevo.business_layer.event.LoginEvent
import com.obvevo.common_ui.view.FirstOpenDialog
import com.obvevo.main.activity.MainActivity
import com.obvevo.main.adapter.OptionalGroupAdapter
import com.umeng.message.PushAgent
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ui.dialog.AddGroupDialog
import wendu.dsbridge.CompletionHandler
import java.io.File
import java.net.URI
import java.nio.file.Files
import testsupport.waitFor
import testsupport.settle

/**
 * MainActivity's jobs as the app starts it (Application, then MainActivity) against the stub API server; the
 * test plays the web page: it calls the bridge object and the WebViewClient callbacks as the page would.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A getter, so the application comes from RuntimeEnvironment on each access instead of being
     * captured when the test instance is built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Stock code shared by every stock-page helper and assertion; getCode calls and server lookups
     * must carry the same value to match.
     */
    private val code = "600519"
    /**
     * Null until serve runs; tearDown stops it only when set, and the helpers use !! so they
     * require serve to have been called first.
     */
    private var server: ApiServer? = null
    /**
     * Every activity built by start, so tearDown can take each one through pause, stop and
     * destroy.
     */
    private val controllers = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun tearDown() {
        // runCatching lets teardown go on to the next controller and to the server stop even if
        // one lifecycle step throws.
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        server?.stop()
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the stub server on the port of the development address, optionally with an edited data file. */
    private fun serve(edit: ((JsonObject) -> Unit)? = null): ApiServer {
        // The stub must listen where the app sends its requests, so it takes the port from the
        // configured development address; URI.port would give -1 if that address named no port.
        val port = URI(app.getString(R.string.config_api_dev)).port
        val started = if (edit == null) ApiServer.start(port) else {
            // With an edit, the default data file is parsed, changed in memory by the callback and
            // written to a fresh temp directory, so the default file itself is left as it is.
            val json = JsonParser.parseString(ApiServer.defaultDataFile().readText()).asJsonObject
            edit(json)
            val file = File(Files.createTempDirectory("apidata").toFile(), "data.json")
            file.writeText(json.toString())
            ApiServer.start(port, file)
        }
        // Recorded before returning so tearDown stops the server even if the test fails right
        // after.
        server = started
        return started
    }


    /** A logged-in user made on the server (phone + SMS code), stored as the app stores it. */
    private fun login(phone: String = "13800138000"): String {
        // Goes through the server's own SMS flow: send a code, read it back from the server state
        // and log in with it, so the token is one the server knows.
        val state = server!!.state
        state.sendSmsCode(phone)
        // For a phone login datas holds the token string; the cast throws if the server answers
        // with anything else.
        val token = state.loginByPhone(phone, state.smsCode(phone), "Android").datas as String
        // Token and login state are stored the way the app stores them, so the activity starts as
        // logged in.
        PrefsStore.saveToken(token)
        PrefsStore.saveLoginState(true)
        return token
    }

    /**
     * Looks up the server user by the token currently in PrefsStore, so it follows whichever login
     * happened last.
     */
    private fun user() = server!!.state.userByToken(PrefsStore.getToken())

    /**
     * Creates a group on the server for the current user and returns the id read from the answer's
     * map.
     */
    private fun newGroup(name: String): Int = (server!!.state.addGroup(user(), name).datas as Map<*, *>)["id"] as Int

    /**
     * Ids of the groups that hold the test stock on the server, as a set so order does not matter
     * in comparisons.
     */
    private fun groupsHolding(): Set<Int> = (server!!.state.groupIds(user(), code).datas as List<*>).map { it as Int }.toSet()

    /**
     * With agreed, the first-open consent flag is set beforehand so the consent dialog does not
     * block; setup takes the activity through create, start and resume.
     */
    private fun start(agreed: Boolean = true): MainActivity {
        if (agreed) PrefsStore.saveFirstOpenDialog(true)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controllers.add(controller)
        settle()
        // Drains every activity the startup launched, so later nextStarted calls see only
        // activities started by the test's own actions.
        while (shadowOf(app).nextStartedActivity != null) { }
        return controller.get()
    }

    /**
     * Throws instead of returning null so a missing launch fails the test at this point.
     */
    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("no activity started")

    /**
     * Checks the next started activity by class name and, when url is given, the Url inside its
     * WebActivity bundle extra; the intent is returned for further checks.
     */
    private fun assertOpened(className: String, url: String? = null): Intent {
        val intent = nextStarted()
        assertEquals(className, intent.component!!.className)
        if (url != null) assertEquals(url, intent.getBundleExtra("WebActivity")!!.getString("Url"))
        return intent
    }

    /**
     * Records the value the native side hands back to the page; only complete(String) stores
     * anything, so value stays null until an answer arrives.
     */
    private class Answer : CompletionHandler<String> {
        var value: String? = null
        override fun complete(retValue: String?) { value = retValue }
        override fun complete() {}
        override fun setProgressData(value: String?) {}
    }

    /** The page calls a bridge method (dsBridge.call); rightNavBar and hidden take no callback. */
    private fun MainActivity.bridge(method: String, json: String): Answer {
        val answer = Answer()
        // An Answer is still returned for the two callback-less methods, but its value stays null.
        mBinding.bridgeWebView.callNative(method, json, if (method == "rightNavBar" || method == "hidden") null else answer)
        return answer
    }

    /** The page at url starts and finishes loading (history entry, then the WebViewClient callbacks). */
    private fun MainActivity.page(url: String) {
        val web = mBinding.bridgeWebView
        // The history entry comes first so web.url reports this url when the callbacks run and in
        // later back-key checks.
        shadowOf(web).pushEntryToHistory(url)
        shadowOf(web).webViewClient.onPageStarted(web, url, null)
        shadowOf(web).webViewClient.onPageFinished(web, url)
    }

    /**
     * Loads the stock page for code and answers getCode as that page would: the array is code,
     * total pages, current index, membership in the optional list and a final flag; a 0 in that
     * last slot is expected to hide the stock bar.
     */
    private fun MainActivity.stockPage(total: Int = 1, index: Int? = 0, inOptional: Boolean? = false) {
        page(WebUrls.stockUrl() + "code=$code")
        bridge("getCode", "{\"code\":[\"$code\",$total,$index,$inOptional,1]}")
    }

    /**
     * Argument of the most recent recorded call of the named JavaScript handler; last throws
     * NoSuchElementException if no such call was made.
     */
    private fun MainActivity.lastCall(method: String): Any? =
        mBinding.bridgeWebView.calledHandlers.last { it.method == method }.args[0]

    /**
     * Current label of the optional button on the stock bar; tests compare it to the add and edit
     * labels.
     */
    private fun MainActivity.stockBarText() =
        mBinding.vStockBottomBar.findViewById<TextView>(R.id.tv_optional).text.toString()

    /**
     * The cast fails if the panel's list holds a different adapter.
     */
    private fun MainActivity.adapter() = mBinding.rvGroupList.adapter as OptionalGroupAdapter

    /** Taps "add/edit optional" on the stock bar and waits for the group panel with its checked groups. */
    private fun MainActivity.openPanel(checked: Set<Int>) {
        // The click starts loading the user's groups; waitFor polls until the panel shows and the
        // adapter's checked ids, compared as a set, equal checked.
        mBinding.vStockBottomBar.findViewById<View>(R.id.ll_optional).performClick()
        waitFor("group panel") {
            mBinding.llOptionalLayout.visibility == View.VISIBLE && adapter().checkList.toSet() == checked
        }
        settle() // the stock's groups have arrived (they replace the checked list)
    }

    /** Taps the row of a group in the panel's list. */
    private fun MainActivity.tapGroup(id: Int) {
        val rv = mBinding.rvGroupList
        // The + 1 accounts for a row ahead of the groups in the adapter: groups[0] is at position
        // 1, groups[2] at position 3.
        val position = adapter().groups.indexOfFirst { it.id == id } + 1
        rv.scrollToPosition(position)
        settle()
        // An explicit measure and layout at 1080 x 2000 binds the row's view holder; without it
        // findViewHolderForAdapterPosition can return null and the cast below fails.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 2000)
        (rv.findViewHolderForAdapterPosition(position) as OptionalGroupAdapter.OptionalGroupViewHolder).rootLayout.performClick()
    }

    // ---------------------------------------------------------------- first-open dialog

    @Test
    fun firstOpenDialogAgreeIsRememberedRefuseClosesLinksOpenWeb() {
        serve()
        // Consent is not preset, so the first-open dialog shows.
        start(agreed = false)
        val dialog = ShadowDialog.getLatestDialog() as FirstOpenDialog
        assertTrue(dialog.isShowing)
        val text = dialog.findViewById<TextView>(R.id.tv_1)
        // Clickable spans in the consent text, sorted by start offset so index 0 is the first link
        // in reading order and index 1 the second.
        val spans = (text.text as Spanned).let { s -> s.getSpans(0, s.length, ClickableSpan::class.java).sortedBy { s.getSpanStart(it) } }
        spans[0].onClick(text)
        // Each link opens WebActivity on its page with the Zoom extra set.
        assertTrue(assertOpened(WEB, WebUrls.userPageUrl()).getBundleExtra("WebActivity")!!.getBoolean("Zoom"))
        spans[1].onClick(text)
        assertTrue(assertOpened(WEB, WebUrls.userMeUrl()).getBundleExtra("WebActivity")!!.getBoolean("Zoom"))

        // Agreeing stores the flag, so the next start shows no new dialog and the latest dialog is
        // still this one.
        dialog.findViewById<View>(R.id.tv_agree).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(PrefsStore.getFirstOpenDialog())
        start(agreed = false)
        assertSame(dialog, ShadowDialog.getLatestDialog())

        // Clearing the flag brings a new dialog; refusing finishes the activity and leaves the
        // flag false.
        PrefsStore.saveFirstOpenDialog(false)
        val refused = start(agreed = false)
        val again = ShadowDialog.getLatestDialog() as FirstOpenDialog
        assertNotSame(dialog, again)
        again.findViewById<View>(R.id.tv_refuse).performClick()
        assertTrue(refused.isFinishing)
        assertFalse(PrefsStore.getFirstOpenDialog())
    }

    // ---------------------------------------------------------------- bottom bar and login changes

    @Test
    fun tabsTwoAndFourNeedLoginAndTheStoredTabIsSelectedAfterLogin() {
        serve()
        val main = start()
        val bar = main.mBinding.vBottomBar
        // The stock tab needs no login: it selects itself and sends position 1 to the page through
        // payTab.
        bar.findViewById<View>(R.id.ll_stock).performClick()
        settle()
        assertTrue(bar.findViewById<View>(R.id.tv_stock).isSelected)
        assertEquals(WebUrls.toPositionJson(1), main.lastCall(WebUrls.payTab()))
        // getMainEnable stays false until the page sends rightNavBar with main set to 1.
        assertFalse(bar.getMainEnable())
        main.bridge("rightNavBar", "{\"type\":3,\"main\":1}")
        assertTrue(bar.getMainEnable())

        // Logged out, the mine tab opens login with event 2 instead of switching, but stores 4 as
        // the tab to show after login.
        bar.findViewById<View>(R.id.ll_mine).performClick()
        val login = assertOpened(LOGIN)
        assertEquals(2, login.getBundleExtra("LoginActivity")!!.getInt("LoginEvent"))
        assertFalse(bar.findViewById<View>(R.id.tv_mine).isSelected)
        assertEquals(4, main.viewModel.tabIndex)

        val token = login()
        // The test posts the login result itself; event 2 brings back the stored tab 4 and pushes
        // the token and that position to the page.
        main.globalViewModel.mIsLogin.value = LoginEvent(true, 2)
        settle()
        assertTrue(bar.findViewById<View>(R.id.tv_mine).isSelected)
        assertEquals(token, main.lastCall(WebUrls.getTokenTab()))
        assertEquals(WebUrls.toPositionJson(4), main.lastCall(WebUrls.payTab()))

        val reloads = shadowOf(main.mBinding.bridgeWebView).reloadInvocations
        // Event 3 reloads the WebView exactly once; event 4 opens the messages screen.
        main.globalViewModel.mIsLogin.value = LoginEvent(true, 3)
        assertEquals(reloads + 1, shadowOf(main.mBinding.bridgeWebView).reloadInvocations)
        main.globalViewModel.mIsLogin.value = LoginEvent(true, 4)
        assertOpened(MESSAGE)

        // Logging out returns to the home tab and sends an empty token to the page.
        PrefsStore.saveToken("")
        PrefsStore.saveLoginState(false)
        main.globalViewModel.mIsLogin.value = LoginEvent(false, 0)
        settle()
        assertTrue(bar.findViewById<View>(R.id.tv_home).isSelected)
        assertEquals("", main.lastCall(WebUrls.getTokenTab()))
    }

    // ---------------------------------------------------------------- bridge and web callbacks

    @Test
    fun getCodeShowsTheStockBarAndPagesByIndex() {
        serve()
        val main = start()
        val title = main.mBinding.vTitleBar
        val previous = title.findViewById<View>(R.id.iv_previous_page)
        val next = title.findViewById<View>(R.id.iv_next_page)

        // First page of three with unknown membership: the stock bar replaces the bottom bar and
        // shows the add label; previous is not clickable and next is.
        main.stockPage(total = 3, index = 0, inOptional = null)
        assertEquals(View.VISIBLE, main.mBinding.vStockBottomBar.visibility)
        assertEquals(View.GONE, main.mBinding.vBottomBar.visibility)
        assertEquals("加入自选", main.stockBarText())
        assertTrue(main.viewModel.enabled)
        assertFalse(previous.isClickable)
        assertTrue(next.isClickable && next.visibility == View.VISIBLE)

        // Index 1 of 3 enables both arrows, and true in the membership slot switches to the edit
        // label.
        main.bridge("getCode", "{\"code\":[\"$code\",3,1,true,1]}")
        assertEquals("编辑自选", main.stockBarText())
        assertTrue(previous.isClickable && next.isClickable)
        // At the last index, 2 of 3, next is no longer clickable.
        main.bridge("getCode", "{\"code\":[\"$code\",3,2,null,1]}")
        assertTrue(previous.isClickable)
        assertFalse(next.isClickable)
        // With a single page the previous arrow is hidden as INVISIBLE, keeping its space, not
        // just disabled.
        main.bridge("getCode", "{\"code\":[\"$code\",1,0,null,1]}")
        assertEquals(View.INVISIBLE, previous.visibility)
        // A null index turns viewModel.enabled off.
        main.bridge("getCode", "{\"code\":[\"$code\",1,null,null,1]}")
        assertFalse(main.viewModel.enabled)

        // Each arrow tap goes to the page through switchCodeTab; from index 1 of 3 the expected
        // payloads are index 1 for previous and then index 0 for next.
        main.bridge("getCode", "{\"code\":[\"$code\",3,1,null,1]}")
        previous.performClick()
        assertEquals("{\"index\":1}", main.lastCall(WebUrls.switchCodeTab()))
        next.performClick()
        assertEquals("{\"index\":0}", main.lastCall(WebUrls.switchCodeTab()))

        // A 0 in the last slot hides the stock bar.
        main.bridge("getCode", "{\"code\":[\"$code\",1,0,null,0]}")
        assertEquals(View.GONE, main.mBinding.vStockBottomBar.visibility)
    }

    @Test
    fun bridgeCallsFromThePage() {
        serve()
        val token = login()
        val main = start()
        val web = main.mBinding.bridgeWebView
        // getToken answers asynchronously, so the answer is read only after settle.
        val answer = main.bridge("getToken", "{}")
        settle()
        assertEquals(token, answer.value)
        // After login the push alias of type Android is expected to be the server user's id; it is
        // polled because it is set later.
        waitFor("push alias") { PushAgent.getInstance(app).getAlias("Android") == user().id }

        // Type 1 shows both the right icon and the back arrow.
        main.bridge("rightNavBar", "{\"type\":1,\"main\":0}")
        assertEquals(View.VISIBLE, main.mBinding.vTitleBar.findViewById<View>(R.id.iv_right_icon).visibility)
        assertEquals(View.VISIBLE, main.mBinding.vTitleBar.findViewById<View>(R.id.iv_back).visibility)
        // hidden 1 shows both bottom bars and hidden 0 hides them; hidden 1 is sent once more so
        // that the url call alone decides the stock bar.
        main.bridge("hidden", "{\"hidden\":1}")
        assertTrue(main.mBinding.vBottomBar.visibility == View.VISIBLE && main.mBinding.vStockBottomBar.visibility == View.VISIBLE)
        main.bridge("hidden", "{\"hidden\":0}")
        assertTrue(main.mBinding.vBottomBar.visibility == View.GONE && main.mBinding.vStockBottomBar.visibility == View.GONE)
        main.bridge("hidden", "{\"hidden\":1}")
        // A url that is not the stock page hides the stock bar.
        main.bridge("url", "{\"url\":\"${WebUrls.baseUrl}/news\"}")
        assertEquals(View.GONE, main.mBinding.vStockBottomBar.visibility)

        // navTo login opens MemberActivity for a result with request code 188, and an OK result
        // reloads the page once.
        main.bridge("navTo", "{\"view\":\"login\"}")
        val member = shadowOf(main).nextStartedActivityForResult
        assertEquals(MEMBER to 188, member.intent.component!!.className to member.requestCode)
        val reloads = shadowOf(web).reloadInvocations
        shadowOf(main).receiveResult(member.intent, Activity.RESULT_OK, null)
        assertEquals(reloads + 1, shadowOf(web).reloadInvocations)
        // Drains the activities started so far so the next assertOpened sees only the settings
        // screen.
        while (shadowOf(app).nextStartedActivity != null) { }
        // navTo set opens the account and push settings screen; about opens AboutActivity.
        main.bridge("navTo", "{\"view\":\"set\"}")
        assertOpened(SETTING)
        main.bridge("navTo", "{\"view\":\"about\"}")
        assertOpened(ABOUT)

        // A net error covers the page until the next committed page.
        val client = shadowOf(web).webViewClient
        // A minimal main-frame GET request for the site root; the delegating objects below each
        // change one property of it.
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(WebUrls.baseUrl + "/")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        val hostLookup = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription(): CharSequence = "net::ERR_NAME_NOT_RESOLVED"
        }
        // A failed image or script of a working page shows no error.
        client.onPageCommitVisible(web, WebUrls.baseUrl + "/")
        client.onReceivedError(web, object : WebResourceRequest by request { override fun isForMainFrame() = false }, hostLookup)
        assertEquals(View.GONE, main.mBinding.rlNetError.visibility)
        client.onReceivedError(web, request, hostLookup)
        // A main-frame error shows the net error layer, and a commit of the same page does not
        // clear it while the error stands.
        assertEquals(View.VISIBLE, main.mBinding.rlNetError.visibility)
        client.onPageCommitVisible(web, WebUrls.baseUrl + "/")
        assertEquals(View.VISIBLE, main.mBinding.rlNetError.visibility)
        // Reload calls WebView.reload, and the next commit after that clears the layer.
        main.mBinding.btnReload.performClick()
        assertEquals(reloads + 2, shadowOf(web).reloadInvocations)
        client.onPageCommitVisible(web, WebUrls.baseUrl + "/")
        assertEquals(View.GONE, main.mBinding.rlNetError.visibility)

        // The WebView calls the bridge on its own thread.
        Thread { main.bridge("navTo", "{\"view\":\"${WebUrls.tokenExpiredTab()}\"}") }.apply { start(); join() }
        // The bridge call posts its work to the main looper from the other thread; idling the
        // looper applies the logout before the asserts.
        shadowOf(main.mainLooper).idle()
        assertFalse(PrefsStore.getLoginState())
        assertEquals(LoginEvent(false, 0), main.globalViewModel.mIsLogin.value)

        // A page of another site gets no token.
        login()
        // login() runs again first, so the empty answer comes from the page's host and not from a
        // missing token.
        main.page("https://other.example/")
        val other = main.bridge("getToken", "{}")
        settle()
        assertEquals("", other.value)

        // A PDF link opens the viewer and the WebView stays on its page.
        val pdf = object : WebResourceRequest by request { override fun getUrl(): Uri = Uri.parse(WebUrls.baseUrl + "/r.pdf") }
        // true means the app took the link itself, so the WebView does not load it.
        assertTrue(client.shouldOverrideUrlLoading(web, pdf))
        assertOpened("com.obvevo.business_layer.pdf.PdfViewerActivity")
    }

    // ---------------------------------------------------------------- title bar

    @Test
    fun titleBarMessageIconSearchAndUnreadBadge() {
        serve()
        val main = start()
        val title = main.mBinding.vTitleBar
        // On the favorite tab page the left title button opens messages; logged out it opens login
        // with event 4 instead.
        main.page(WebUrls.baseUrl + "/?tab=favorite")
        title.findViewById<View>(R.id.rl_left_layout).performClick()
        assertEquals(4, assertOpened(LOGIN).getBundleExtra("LoginActivity")!!.getInt("LoginEvent"))
        login()
        title.findViewById<View>(R.id.rl_left_layout).performClick()
        assertOpened(MESSAGE)

        // In the default style the right icon loads the search page; with style 4 it sends the tab
        // JSON to the page through tabbarTab instead.
        title.findViewById<View>(R.id.iv_right_icon).performClick()
        assertEquals(WebUrls.searchUrl(), shadowOf(main.mBinding.bridgeWebView).lastLoadedUrl)
        title.setStyle(4)
        title.findViewById<View>(R.id.iv_right_icon).performClick()
        assertEquals(WebUrls.toTabJson(), main.lastCall(WebUrls.tabbarTab()))

        // Two messages are inserted straight into the local database; the badge is expected to
        // count both and is polled because the count updates later.
        runBlocking {
            AppDatabase.getInstance().getMessageDao().insertMessages(
                Message("", "DAILY", null, null, "20261215", null, null, 0, "每日复盘"),
                Message("", "STOCK_CHANGE", null, null, null, "1765778400000", code, 0, "异动")
            )
        }
        val badge = title.findViewById<TextView>(R.id.tv_message_number)
        waitFor("badge 2") { badge.visibility == View.VISIBLE && badge.text.toString() == "2" }
    }

    // ---------------------------------------------------------------- stock bar and optional groups

    @Test
    fun addWithoutGroupsAddsAtOnceAndRemoveDeletes() {
        serve()
        login()
        val main = start()
        main.stockPage()
        // With no groups on the server, the tap adds the stock to the default list at once and the
        // panel stays hidden.
        main.mBinding.vStockBottomBar.findViewById<View>(R.id.ll_optional).performClick()
        waitFor("added") { code in server!!.state.stocksOf(user()) && main.stockBarText() == "编辑自选" }
        assertEquals(View.GONE, main.mBinding.llOptionalLayout.visibility)

        // Once the stock is held, the panel's left button reads as remove; tapping it deletes the
        // stock and closes the panel.
        main.openPanel(emptySet())
        assertEquals(main.getString(R.string.str_remove_optional), main.mBinding.tvRemoveOptional.text.toString())
        main.mBinding.tvRemoveOptional.performClick()
        waitFor("removed") { code !in server!!.state.stocksOf(user()) && main.stockBarText() == "加入自选" }
        assertEquals(View.GONE, main.mBinding.llOptionalLayout.visibility)
    }

    @Test
    fun loggedOutStockBarAsksForLogin() {
        serve()
        val main = start()
        main.stockPage()
        // Logged out, optional opens login with event 3 and remind with event 1; PK needs no login
        // and loads the compare search url with the code appended.
        main.mBinding.vStockBottomBar.findViewById<View>(R.id.ll_optional).performClick()
        assertEquals(3, assertOpened(LOGIN).getBundleExtra("LoginActivity")!!.getInt("LoginEvent"))
        main.mBinding.vStockBottomBar.findViewById<View>(R.id.ll_remind).performClick()
        assertEquals(1, assertOpened(LOGIN).getBundleExtra("LoginActivity")!!.getInt("LoginEvent"))
        main.mBinding.vStockBottomBar.findViewById<View>(R.id.ll_pk).performClick()
        assertEquals(WebUrls.compareSearchUrl() + code, shadowOf(main.mBinding.bridgeWebView).lastLoadedUrl)
    }

    @Test
    fun groupPanelConfirmAddsToDefaultListToAddedGroupsOrMoves() {
        serve()
        login()
        // With groups present, the optional button opens the panel instead of adding at once.
        val (a, b, c) = listOf(newGroup("甲"), newGroup("乙"), newGroup("丙"))
        val main = start()
        main.stockPage()

        // Add mode, no change: the default list only.
        main.openPanel(emptySet())
        // While the stock is not held, the left button reads as cancel.
        assertEquals(main.getString(R.string.str_cancel), main.mBinding.tvRemoveOptional.text.toString())
        main.mBinding.tvConfirm.performClick()
        waitFor("in the default list") { code in server!!.state.stocksOf(user()) && main.stockBarText() == "编辑自选" }
        // Confirming with nothing checked adds to the default list only, and no group holds the
        // stock.
        assertEquals(emptySet<Int>(), groupsHolding())

        // Only additions: those groups ("a,b").
        main.openPanel(emptySet())
        main.tapGroup(a)
        main.tapGroup(b)
        main.mBinding.tvConfirm.performClick()
        waitFor("added to a and b") { groupsHolding() == setOf(a, b) }

        // A removal: moved to the checked groups.
        main.openPanel(setOf(a, b))
        // Unchecking a and checking c leaves b and c checked; because this includes a removal,
        // confirm moves the stock and a no longer holds it.
        main.tapGroup(a)
        main.tapGroup(c)
        main.mBinding.tvConfirm.performClick()
        waitFor("moved to b and c") { groupsHolding() == setOf(b, c) }
        assertEquals(View.GONE, main.mBinding.llOptionalLayout.visibility)
    }

    @Test
    fun closingTheAddPanelStillAddsTheStock() {
        serve()
        login()
        newGroup("甲")
        val main = start()
        main.stockPage()
        main.openPanel(emptySet())
        // Closing the panel in add mode, with no confirm, still adds the stock to the default
        // list.
        main.mBinding.ivClose.performClick()
        assertEquals(View.GONE, main.mBinding.llOptionalLayout.visibility)
        waitFor("added") { code in server!!.state.stocksOf(user()) && main.stockBarText() == "编辑自选" }
    }

    @Test
    fun newGroupNameChecksAndCreation() {
        serve()
        login()
        newGroup("甲")
        val main = start()
        main.stockPage()
        main.openPanel(emptySet())
        main.mBinding.llNewGroup.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AddGroupDialog
        val input = dialog.findViewById<EditText>(R.id.et_group_name)
        val confirm = dialog.findViewById<View>(R.id.tv_confirm)
        // An empty name and a six-character name are refused with toasts while the dialog stays
        // open; a name of five characters or fewer closes it.
        confirm.performClick()
        assertEquals("分组名不能为空", ShadowToast.getTextOfLatestToast())
        input.setText("abcdef")
        confirm.performClick()
        assertEquals("最多不超过5个字符", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        input.setText("新组")
        confirm.performClick()
        assertFalse(dialog.isShowing)
        // The new group is expected first in the list and as the only checked id, with the
        // new-group row still visible.
        waitFor("new group first and checked") { main.adapter().groups.firstOrNull()?.name == "新组" }
        assertEquals(listOf(main.adapter().groups[0].id), main.adapter().checkList)
        assertEquals(View.VISIBLE, main.mBinding.llNewGroup.visibility)
    }

    @Test
    fun ninetyNineGroupsHideTheNewGroupRow() {
        serve()
        login()
        // With 99 groups the new-group row is INVISIBLE, so it keeps its space in the layout.
        repeat(99) { newGroup("组$it") }
        val main = start()
        main.stockPage()
        main.openPanel(emptySet())
        assertEquals(View.INVISIBLE, main.mBinding.llNewGroup.visibility)
    }

    // ---------------------------------------------------------------- back key

    @Test
    fun backClosesThePanelFirstThenGoesBackInTheWebHistory() {
        serve()
        login()
        newGroup("甲")
        val main = start()
        val web = main.mBinding.bridgeWebView
        // A DOWN event only; onKeyDown is called directly for the first steps.
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        main.page(WebUrls.baseUrl + "/?tab=favorite")
        // Two pages of a three-page stock set sit on top of the favorite tab, and both stock
        // history entries have the same url.
        main.stockPage(total = 3, index = 0)
        main.stockPage(total = 3, index = 1)
        main.openPanel(emptySet())
        // With the panel open, BACK only closes it and the page stays.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertEquals(View.GONE, main.mBinding.llOptionalLayout.visibility)
        assertEquals(WebUrls.stockUrl() + "code=$code", web.url)

        // Paged stock pages go back to the favorite list in one step.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertEquals(WebUrls.baseUrl + "/?tab=favorite", web.url)

        // Other pages go one step back.
        main.page(WebUrls.baseUrl + "/news")
        main.page(WebUrls.baseUrl + "/news/1")
        val before = shadowOf(web).goBackInvocations
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertEquals(before + 1, shadowOf(web).goBackInvocations)

        // On a main page other keys and BACK take the default handling: BACK closes the screen.
        main.page(WebUrls.baseUrl + "/")
        // onKeyDown returns false for a key it does not handle.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)))
        // Down and then up through dispatchKeyEvent, so the activity's default back handling runs
        // and finishes the screen.
        main.dispatchKeyEvent(back)
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(main.isFinishing)
    }

    // ---------------------------------------------------------------- popup and update

    @Test
    fun homePopupShowsTheServerTextAndConfirmOpensItsUrl() {
        val api = serve()
        // The expected texts come from the same default data file the server serves.
        val popup = JsonParser.parseString(ApiServer.defaultDataFile().readText()).asJsonObject["popup"].asJsonObject
        val main = start()
        waitFor("popup") { main.mBinding.llRemindLayout.visibility == View.VISIBLE }
        assertEquals(popup["title"].asString, main.mBinding.tvRemindTitle.text.toString())
        assertEquals(popup["content"].asString, main.mBinding.tvRemindContent.text.toString())
        assertEquals(popup["button"].asString, main.mBinding.tvRemindConfirm.text.toString())
        main.mBinding.tvRemindConfirm.performClick()
        assertEquals(View.GONE, main.mBinding.llRemindLayout.visibility)
        // The url in the data file holds a {base} placeholder that the server fills with its base
        // url.
        assertOpened(WEB, popup["url"].asString.replace("{base}", api.baseUrl))
    }

    @Test
    fun noPopupWhenTheServerHasNone() {
        // With a JSON null popup the remind layer stays hidden.
        serve { it.add("popup", JsonNull.INSTANCE) }
        val main = start()
        settle()
        assertEquals(View.GONE, main.mBinding.llRemindLayout.visibility)
    }

    @Test
    fun updateDownloadStartsOnlyForANewerVersion() {
        // The test expects newest version 1 not to count as newer, so no download is configured
        // and apkVersionName stays empty.
        serve { it["android"].asJsonObject.addProperty("newestVersion", "1") }
        start()
        settle()
        assertEquals("", DownloadManager.getInstance(app).apkVersionName)
    }

    @Test
    fun updateDownloadForANewerVersionIsForcedWhenMustIsOne() {
        // Version 2 with must set to 1 is expected to start the download with forced upgrade on.
        serve { it["android"].asJsonObject.apply { addProperty("newestVersion", "2"); addProperty("must", "1") } }
        start()
        waitFor("update download") { DownloadManager.getInstance(app).apkVersionName == "2" }
        assertTrue(DownloadManager.getInstance(app).configuration.isForcedUpgrade)
    }

    // ---------------------------------------------------------------- token expiry

    @Test
    fun tokenExpiryLogsTheUserOut() {
        serve()
        // A token the server does not know: the first checked request is expected to log the user
        // out, clear the token and return to the home tab.
        PrefsStore.saveToken("no-such-token")
        PrefsStore.saveLoginState(true)
        val main = start()
        waitFor("logged out") { !PrefsStore.getLoginState() }
        assertEquals("", PrefsStore.getToken())
        assertEquals(LoginEvent(false, 0), main.globalViewModel.mIsLogin.value)
        assertTrue(main.mBinding.vBottomBar.findViewById<View>(R.id.tv_home).isSelected)
        // A body that is not a JSON object carries no code and passes through.
        val file = OkHttpClient.Builder().addInterceptor(TokenInterceptor()).build()
            .newCall(Request.Builder().url(app.getString(R.string.config_api_dev) + "files/sample.pdf").build()).execute()
        // Status 200 shows the interceptor passed the non-JSON response on instead of treating it
        // as an expiry.
        assertEquals(200, file.code)
    }

    /**
     * Fully qualified names of activities in other modules, kept as strings because assertOpened
     * compares intent.component.className.
     */
    companion object {
        const val WEB = "com.obvevo.business_layer.activity.WebActivity"
        const val LOGIN = "com.obvevo.model_login.activity.LoginActivity"
        const val MEMBER = "com.obvevo.model_mine.activity.MemberActivity"
        const val SETTING = "com.obvevo.model_mine.activity.AccountAndPushActivity"
        const val ABOUT = "com.obvevo.model_mine.activity.AboutActivity"
        const val MESSAGE = "com.obvevo.model_message.activity.MessageActivity"
    }
}
