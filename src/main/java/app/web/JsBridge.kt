/*
 * Exposes methods that the page running in the WebView can call through the dsbridge library. Each
 * method parses the incoming message with Gson into a model and passes it to the single JsCallback
 * set through setJsListener. Until a listener is set, every parsed message is dropped silently by
 * the safe call. getToken is different: it needs no listener and replies asynchronously through
 * its CompletionHandler.
 */
package app.web

import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.common.LogUtil
import app.util.PrefsStore
import com.obvevo.main.model.CodeModel
import com.obvevo.main.model.HiddenModel
import com.obvevo.main.model.NavToModel
import com.obvevo.main.model.RightNavBarModel
import com.obvevo.main.model.UrlModel
import com.google.gson.Gson
import wendu.dsbridge.CompletionHandler

class JsBridge(private val webView: WebView) {
    val gson = Gson()
    /**
     * This field stays null until setJsListener is called, and a later call replaces the earlier
     * listener.
     */
    private var onJsCallBack: JsCallback? = null

    fun setJsListener(listener: JsCallback) {
        onJsCallBack = listener
    }

    @JavascriptInterface
    fun rightNavBar(msg: Any?): String {
        LogUtil.debug("rightNavBar ;" + msg)
        // The message arrives as an untyped object, so its string form is parsed as JSON.
        val model = gson.fromJson(msg.toString(), RightNavBarModel::class.java)

        onJsCallBack?.updateRightNavBar(model)
        // This is a synchronous call, so the returned empty string is the value the page receives.
        return ""
    }

    @JavascriptInterface
    fun getToken(msg: Any?, handler: CompletionHandler<String>) {
        // The page's URL is read on the WebView's thread; only the app's own pages get the token.
        webView.post {
            // Only a page whose scheme, host and port match the base URL gets the stored token.
            // For example, a page on a different host receives "", not the token.
            val token = if (WebClient.isAppPage(webView.url.toString())) PrefsStore.getToken() else ""
            handler.complete(token)
        }
    }

    @JavascriptInterface
    fun getCode(msg: Any?, handler: CompletionHandler<String>) {
        val model = gson.fromJson(msg.toString(), CodeModel::class.java)
        // This runs on the bridge's calling thread, not posted to the main thread, so listener
        // methods must switch threads themselves before touching views.
        onJsCallBack?.handleCode(model)
    }

    @JavascriptInterface
    fun navTo(msg: Any?, handler: CompletionHandler<String>) {
        val model = gson.fromJson(msg.toString(), NavToModel::class.java)
        onJsCallBack?.navigateTo(model.view)
    }

    @JavascriptInterface
    fun url(msg: Any?, handler: CompletionHandler<String>) {
        val model = gson.fromJson(msg.toString(), UrlModel::class.java)
        onJsCallBack?.openUrl(model.url)
    }

    @JavascriptInterface
    fun hidden(msg: Any?) {
        LogUtil.debug("hidden ;" + msg)
        val model = gson.fromJson(msg.toString(), HiddenModel::class.java)
        onJsCallBack?.setHidden(model)
    }

    /**
     * Receives one parsed message per bridge call. getToken has no method here because it answers
     * the page directly.
     */
    interface JsCallback {
        fun updateRightNavBar(model: RightNavBarModel)
        fun handleCode(model: CodeModel)
        fun navigateTo(view: String)
        fun openUrl(url: String)
        fun setHidden(model: HiddenModel)
    }
}
