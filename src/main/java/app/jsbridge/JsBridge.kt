/*
 * Lets web pages call into the app through DSBridge. Each method parses msg's string form with
 * Gson into a model and forwards it to the single registered JsCallback. Methods that take a
 * CompletionHandler are DSBridge's asynchronous form, and those returning String answer
 * synchronously. Only getToken sends data back.
 */
package app.jsbridge

import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.common.LogUtil
import app.util.PrefsStore
import com.obvevo.business_layer.model.CodeModel
import com.obvevo.business_layer.model.HiddenModel
import com.obvevo.business_layer.model.NavToModel
import com.obvevo.business_layer.model.RightNavBarModel
import com.obvevo.business_layer.model.UrlModel
import com.google.gson.Gson
import wendu.dsbridge.CompletionHandler

class JsBridge(private val webView: WebView) {
    val gson: Gson = Gson()
    /**
     * Holds at most one listener, and setJsListener replaces any earlier one. While it is null,
     * parsed messages are simply dropped.
     */
    private var onJsCallBack: JsCallback? = null

    fun setJsListener(callBack: JsCallback) {
        this.onJsCallBack = callBack
    }

    /**
     * Android runs JavascriptInterface methods off the main thread, so these callbacks arrive
     * there too. Implementations that touch views must switch threads themselves.
     */
    interface JsCallback {
        fun onCode(codeModel: CodeModel)
        fun onNavTo(view: String)
        fun onUrl(url: String)
        fun onRightNavBar(navBar: RightNavBarModel)
        fun onHidden(hidden: HiddenModel)
    }

    @JavascriptInterface
    fun getToken(msg: Any?, callBack: CompletionHandler<String>) {
        // The page's URL is read on the WebView's thread; only the app's own pages get the token.
        webView.post {
            val token: String = if (WebPageClient.isAppOrigin(webView.url)) PrefsStore.getToken() else ""
            callBack.complete(token)
        }
    }

    @JavascriptInterface
    fun rightNavBar(msg: Any?): String{
        LogUtil.debug("rightNavBar ;$msg")
        // This is the synchronous form, so the empty string returned below is all the page
        // receives.
        val rightNavBar = gson.fromJson(msg.toString(), RightNavBarModel::class.java)
        onJsCallBack?.onRightNavBar(rightNavBar)
        return ""
    }

    @JavascriptInterface
    fun getCode(msg: Any?, callback: CompletionHandler<String>) {
        val code = gson.fromJson(msg.toString(), CodeModel::class.java)
        onJsCallBack?.onCode(code)
    }

    @JavascriptInterface
    fun navTo(msg: Any?, callBack: CompletionHandler<String>) {
        val navTo = gson.fromJson(msg.toString(), NavToModel::class.java)
        onJsCallBack?.onNavTo(navTo.view)
    }

    //打开url
    @JavascriptInterface
    fun url(msg: Any?, callBack: CompletionHandler<String>) {
        val url = gson.fromJson(msg.toString(), UrlModel::class.java)
        onJsCallBack?.onUrl(url.url)
    }

    @JavascriptInterface
    fun hidden(msg: Any?): String{
        LogUtil.debug("hidden ;$msg")
        val hidden = gson.fromJson(msg.toString(), HiddenModel::class.java)
        onJsCallBack?.onHidden(hidden)
        return ""
    }

    /**
     * Asynchronous twin of the method above. Both reach onHidden, so the page can call hidden
     * either way.
     */
    @JavascriptInterface
    fun hidden(msg: Any?, callback: CompletionHandler<String>) {
        val hidden = gson.fromJson(msg.toString(), HiddenModel::class.java)
        onJsCallBack?.onHidden(hidden)
    }

}
