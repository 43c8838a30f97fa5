/*
 * Robolectric tests of the web container activity and the PDF viewer against a local API server on
 * a fixed port, started before each test and stopped after it. Tests open WebActivity from
 * notification intents or a router bundle and drive its JavaScript bridge through callNative. They
 * check the stock bar, title bar, token answers, loaded URLs, started activities and downloaded
 * files. login puts a token both in the server's state and in PrefsStore, which ties on-screen
 * actions to server data. Asynchronous outcomes are awaited with waitFor, given a label and a
 * condition.
 */
package com.obvevo.business_layer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceRequest
import apiserver.ApiServer
import app.jsbridge.WebUrls
import app.network2.JsonRequestBuilder
import app.util.PrefsStore
import com.alibaba.android.arouter.launcher.ARouter
import com.obvevo.business_layer.activity.WebActivity
import com.obvevo.business_layer.model.RightNavBarModel
import com.obvevo.business_layer.pdf.PdfViewerActivity
import com.obvevo.model_message.activity.MessageActivity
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
import org.robolectric.shadows.ShadowToast
import wendu.dsbridge.CompletionHandler
import java.io.File
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
class WebAndPdfTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: ApiServer

    // The port the development API address (values/config.xml) names.
    @Before
    fun startServer() { server = ApiServer.start(18731) }

    @After
    fun stopServer() = server.stop()

    /**
     * Bundle keys the activity reads on a routed start; the routing test shows "Zoom" true turning
     * on built-in zoom controls.
     */
    private fun webBundle(url: String, zoom: Boolean) = Bundle().apply { putString("Url", url); putBoolean("Zoom", zoom) }

    // As UmengNotificationHandler builds it.
    private fun notificationIntent(url: String) = Intent(app, WebActivity::class.java).apply {
        // Notification starts carry this action and the bundle under the "WebActivity" extra, with
        // no "Zoom" entry, so zoom stays off.
        action = "notification"
        putExtra("WebActivity", Bundle().apply { putString("Url", url); putInt("", 7) })
    }

    /**
     * setup() drives the activity through create, start and resume, so the Url has been loaded
     * before the test looks at the WebView.
     */
    private fun start(intent: Intent): WebActivity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    /**
     * Keeps the last value a bridge handler passes to complete(value); null means the handler has
     * not answered yet.
     */
    private class Answer : CompletionHandler<String> {
        var value: String? = null
        override fun complete(retValue: String?) { value = retValue }
        override fun complete() {}
        override fun setProgressData(value: String?) {}
    }
    private val noAnswer = Answer()

    /**
     * Runs the server's SMS login for the phone and stores the token and the logged-in flag in
     * PrefsStore, so the activity treats the user as logged in. The token is returned for server
     * lookups and answer checks.
     */
    private fun login(phone: String): String {
        server.state.sendSmsCode(phone)
        val token = server.state.loginByPhone(phone, server.state.smsCode(phone), "Android").datas as String
        PrefsStore.saveToken(token)
        PrefsStore.saveLoginState(true)
        return token
    }

    // --- jobs ---

    @Test
    fun notificationOpensWebActivityWhoseStockBarAddsToTheDefaultList() {
        val token = login("13800138001")
        val url = "http://127.0.0.1:18731/stock?code=600519"
        val web = start(notificationIntent(url))
        val webView = web.mBinding.bridgeWebView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        // The page's getCode: stock 600519, page 0 of 3, stock bar on.
        webView.callNative("getCode", """{"code":["600519",3,0,null,1]}""", noAnswer)
        waitFor("stock bar") { web.mBinding.vStockBottomBar.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, web.mBinding.slShadowLayout.visibility)

        // No groups yet: "add" adds the stock to the default list at once and the icon turns to edit.
        web.mBinding.vStockBottomBar.findViewById<View>(R.id.ll_optional).performClick()
        // The stock must land in the server's list for the user the token maps to, not only change
        // on screen.
        waitFor("stock added") { server.state.stocksOf(server.state.userByToken(token)).contains("600519") }
        waitFor("edit icon") { web.mBinding.vStockBottomBar.findViewById<android.widget.TextView>(R.id.tv_optional).text == "编辑自选" }
        // The page's hidden call with a callback hides the stock bar.
        webView.callNative("hidden", """{"hidden":0}""", noAnswer)
        waitFor("stock bar hidden") { web.mBinding.vStockBottomBar.visibility == View.GONE }
        // This page is not the app's own site, so it gets no token; an app page does.
        val answers = listOf(web, start(notificationIntent(WebUrls.baseUrl() + "/news"))).map {
            Answer().also { a -> it.mBinding.bridgeWebView.callNative("getToken", "{}", a) }
        }
        waitFor("token answers") { answers.all { it.value != null } }
        assertEquals(listOf("", token), answers.map { it.value })

        // Title bar: the message icon opens the message centre; the right icon searches, or calls the page's tab bar.
        val title = web.mBinding.vTitleBar
        title.findViewById<View>(R.id.rl_left_layout).performClick()
        assertEquals(MessageActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        title.findViewById<View>(R.id.iv_right_icon).performClick()
        assertEquals(WebUrls.searchUrl(), shadowOf(webView).lastLoadedUrl)
        // Style 4 leaves search mode, as BarsTest shows, so the same icon now calls the page's tab
        // bar handler instead of loading the search URL.
        title.setStyle(4)
        title.findViewById<View>(R.id.iv_right_icon).performClick()
        // last picks the most recent handler call with the tab bar method, and its first argument
        // must be the tab JSON.
        assertEquals(WebUrls.toTabJson(), webView.calledHandlers.last { it.method == WebUrls.tabbarTab() }.args[0])
    }

    @Test
    fun pdfLinkOpensViewerThatDownloadsTheFile() {
        val web = start(notificationIntent("http://127.0.0.1:18731/"))
        val pdfUrl = "http://127.0.0.1:18731/files/sample.pdf"
        val client = web.mBinding.bridgeWebView.webViewClient
        // An ordinary page link must start no activity; only the .pdf link is taken over and
        // answered true.
        client.shouldOverrideUrlLoading(web.mBinding.bridgeWebView, request("http://127.0.0.1:18731/page.html"))
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(client.shouldOverrideUrlLoading(web.mBinding.bridgeWebView, request(pdfUrl)))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PdfViewerActivity::class.java.name, intent.component!!.className)
        assertEquals(pdfUrl, intent.getStringExtra(PdfViewerActivity.KEY_URL))

        val pdf = Robolectric.buildActivity(PdfViewerActivity::class.java, intent).setup().get()
        // The wait ends either when the progress bar hides after a download or when the activity
        // closes, so a failed download does not hang it; the byte check below then tells the two
        // apart.
        waitFor("download done") { pdf.binding.progressBar.visibility == View.GONE || pdf.isFinishing }
        val served = File(ApiServer.defaultDataFile().parentFile, "files/sample.pdf")
        // The file is expected in the viewer's cache directory under the URL's last path segment,
        // with the same bytes the server serves from beside its default data file.
        assertTrue(File(pdf.cacheDir, "sample.pdf").readBytes().contentEquals(served.readBytes()))
    }

    // --- rules ---

    @Test
    fun urlComesFromTheRouteBundleOrTheNotificationIntent() {
        // The "/business/Web" route must start WebActivity, and its bundle's Zoom true turns on
        // built-in zoom controls.
        ARouter.getInstance().build("/business/Web").withBundle("WebActivity", webBundle("https://a.example/page", true)).navigation()
        val routed = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, routed.component!!.className)
        val web = start(routed)
        assertEquals("https://a.example/page", shadowOf(web.mBinding.bridgeWebView).lastLoadedUrl)
        assertTrue(web.mBinding.bridgeWebView.settings.builtInZoomControls)

        val fromPush = start(notificationIntent("https://a.example/push"))
        assertEquals("https://a.example/push", shadowOf(fromPush.mBinding.bridgeWebView).lastLoadedUrl)
        assertFalse(fromPush.mBinding.bridgeWebView.settings.builtInZoomControls)

        // Without a Url there is nothing to show.
        assertTrue(start(Intent(app, WebActivity::class.java)).isFinishing)
    }

    @Test
    fun backGoesBackInHistoryAndClosesAtTheFirstPage() {
        val web = start(notificationIntent("https://a.example/1"))
        val shadow = shadowOf(web.mBinding.bridgeWebView)
        // With two history entries the first back calls goBack and keeps the activity; after that
        // the shadow's history sits at its first entry, so the next back finishes the activity.
        shadow.pushEntryToHistory("https://a.example/1")
        shadow.pushEntryToHistory("https://a.example/2")
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertEquals(1, shadow.goBackInvocations)
        assertFalse(web.isFinishing)
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(web.isFinishing)
    }

    @Test
    fun listBodiesAreJson() {
        // The body is written into an okio Buffer so its bytes can be read; RightNavBarModel(1)
        // gives type 1 and main 0.
        val body = okio.Buffer().also { JsonRequestBuilder().toListRequestBody(listOf(RightNavBarModel(1))).writeTo(it) }
        assertEquals("""[{"type":1,"main":0}]""", body.readUtf8())
    }

    @Test
    fun failedDownloadToastsAndCloses() {
        // The missing file makes the download fail, so the viewer must close and show the
        // download-failed string as its latest toast.
        val intent = PdfViewerActivity.newIntent(app, "http://127.0.0.1:18731/files/missing.pdf", false, "报告", "", false)
        val pdf: Activity = Robolectric.buildActivity(PdfViewerActivity::class.java, intent).setup().get()
        waitFor("closed") { pdf.isFinishing }
        assertEquals(pdf.getString(R.string.str_pdf_download_failed), ShadowToast.getTextOfLatestToast())
    }
}
