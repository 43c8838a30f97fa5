/*
 * Drives the screen's chrome as the WebView navigates: home and other pages get different title
 * bar, right nav bar model and bottom bar states, PDF links open a viewer activity, and finished
 * pages from the app's own origin receive the stored token. Main-frame network failures show an
 * error layout that the netErrorShown flag keeps through one following commit.
 */
package app.jsbridge

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.common.LogUtil
import app.util.PrefsStore
import com.obvevo.business_layer.databinding.ActivityWebBinding
import com.obvevo.business_layer.model.RightNavBarModel
import com.obvevo.business_layer.pdf.PdfViewerActivity
import com.obvevo.business_layer.viewmodel.WebViewModel
import wendu.dsbridge.OnReturnValue
import java.util.Locale

/**
 * web client
 */
class WebPageClient(val mBinding: ActivityWebBinding, val mViewModel: WebViewModel) : WebViewClient() {
    private var netErrorShown=false

    // Hands the value returned by the JS handler to the optional callback
    class Callback<T>(private val callback: ((T) -> Unit)?) : OnReturnValue<T> {
        override fun onValue(data: T) {
            callback?.invoke(data)
        }
    }


    /**
     * Every start hides the bottom bar and clears navVisible; a URL is home if it contains the
     * home URL or equals the base URL plus one slash, and only other pages reset the title bar to
     * page 0.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        mBinding.vStockBottomBar.visibility = View.GONE
        if (url.toString().contains(WebUrls.homeUrl()) || url.toString() == "${WebUrls.baseUrl()}/") {
            mViewModel.rightNavBar.value = RightNavBarModel(3, 1)
        } else {
            mBinding.vTitleBar.setPage(0)
            mViewModel.rightNavBar.value = RightNavBarModel(0, 0)
        }
        mViewModel.navVisible = false
        LogUtil.instance.debug("page : start $url")
    }


    /**
     * Updates the shadows from whatever visibility the bottom bar has by now, then sends the token
     * only to pages that pass isAppOrigin.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        updateShadowVisibility()
        super.onPageFinished(view, url)
        if (url.toString().contains(WebUrls.homeUrl()) || url.toString() == "${WebUrls.baseUrl()}/") {
        }
        LogUtil.instance.debug("page : finish $url")
        //处理token
        if (isAppOrigin(url)) {
            callWebMethod(WebUrls.getTokenTab(), PrefsStore.getToken())
        }
    }

    companion object {
        /**
         * Requires scheme and host equal to the base or home URL's, ignoring case, and identical
         * ports; Uri gives -1 for an absent port, so an explicit default port does not match its
         * omission. Null, empty or hostless URLs fail.
         */
        fun isAppOrigin(url: String?): Boolean {
            if (url.isNullOrEmpty()) return false
            val page = Uri.parse(url)
            val host = page.host ?: return false
            return listOf(WebUrls.baseUrl(), WebUrls.homeUrl()).any {
                val app = Uri.parse(it)
                app.host != null && host.equals(app.host, ignoreCase = true) &&
                    page.scheme.equals(app.scheme, ignoreCase = true) && page.port == app.port
            }
        }
    }

    /**
     * 调用web端js方法
     * @param methodName String
     * @param arg String
     * @param callback Function1<String, Unit>?
     */
    fun callWebMethod(methodName: String, arg: String, callback: ((String) -> Unit)? = null) {
        // The single argument is passed as a one-element array; with no callback, the JS return
        // value is dropped.
        mBinding.bridgeWebView.callHandler(methodName, arrayOf(arg), Callback(callback))
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Runs before the bar changes below, so it reflects the bar as it was before this
        // navigation.
        updateShadowVisibility()
        LogUtil.instance.debug("page request ; ${request?.url}")
        // Case-insensitive substring test, so ".pdf" in a query string also matches. The viewer
        // opens instead of the WebView loading the link.
        if (request?.url.toString().toLowerCase(Locale.ROOT).contains(".pdf")) {
            val webActivity = view?.context as Activity
            webActivity.startActivity(
                PdfViewerActivity.newIntent(
                    webActivity, "${request?.url}", false, ""+view.title,"",false
                )
            )
            return true
        }
        mViewModel.navVisible = false
        // Same home test as onPageStarted; here the home branch also resets the title bar and
        // hides the bottom bar, while other pages keep both as they are.
        if (request?.url.toString().contains(WebUrls.homeUrl()) || request?.url.toString() == "${WebUrls.baseUrl()}/") {
            mViewModel.rightNavBar.value = RightNavBarModel(3, 1)
            mBinding.vTitleBar.setPage(0)
            mBinding.vStockBottomBar.visibility = View.GONE
        } else {
            mViewModel.rightNavBar.value = RightNavBarModel(0, 0)
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    /**
     * Both shadow views are GONE exactly when the bottom bar is GONE and VISIBLE otherwise,
     * including when the bar is INVISIBLE.
     */
    private fun updateShadowVisibility() {
        mBinding.slShadowLayout.visibility =
            if (mBinding.vStockBottomBar.visibility == View.GONE)
                (if (mBinding.vStockBottomBar.visibility == View.GONE) View.GONE else View.VISIBLE)
            else View.VISIBLE
        mBinding.vShadowView.visibility = if (mBinding.vStockBottomBar.visibility == View.GONE) View.GONE else View.VISIBLE
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtil.instance.debug("onReceivedError ${error?.errorCode}")
            // Only these three codes, for the page itself, show the error layout; other errors
            // and failed sub-resources leave it unchanged.
            if (request?.isForMainFrame == true && (error?.errorCode == ERROR_HOST_LOOKUP || error?.errorCode == ERROR_CONNECT || error?.errorCode == ERROR_TIMEOUT)) {
                mBinding.rlNetError.visibility = View.VISIBLE
                netErrorShown = true
            }
        }
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        LogUtil.instance.debug("page : onPageCommitVisible $url")
        // The first commit after an error only clears the flag and leaves the error layout up; any
        // other commit hides it.
        if (netErrorShown) {
            netErrorShown = false
        } else mBinding.rlNetError.visibility = View.GONE
    }
}
