/*
 * Keeps the native chrome around the WebView in step with navigation: the main and stock bottom
 * bars, the title bar page, the right-nav-bar model, the shadow and the network-error overlay. The
 * home page counts as any URL containing homeUrl, or exactly the base URL plus "/". It gets the
 * main bottom bar and nav model (3, 1); every other page hides that bar and gets (0, 0). When a
 * page on the app's own origin finishes loading, the stored token is pushed into it through a JS
 * handler. The netError flag links error reporting, commit and finish.
 */
package app.web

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
import app.jsbridge.WebUrls
import app.util.PrefsStore
import com.obvevo.business_layer.pdf.PdfViewerActivity
import com.obvevo.main.databinding.ActivityMainBinding
import com.obvevo.main.model.RightNavBarModel
import com.obvevo.main.viewmodel.MainViewModel
import wendu.dsbridge.OnReturnValue

class WebClient(mBinding: ActivityMainBinding, mViewModel: MainViewModel) : WebViewClient() {

    private val binding: ActivityMainBinding = mBinding
    private val viewModel: MainViewModel = mViewModel
    /**
     * This flag is set by a main-frame lookup, connect or timeout error. While it is set,
     * onPageFinished does not re-enable the main bottom bar. The next onPageCommitVisible clears
     * it.
     */
    private var netError = false

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // The stock bottom bar is hidden at every page start, whatever the URL.
        binding.vStockBottomBar.visibility = View.GONE
        val urlString = url.toString()
        if (urlString.contains(WebUrls.homeUrl) || urlString == WebUrls.baseUrl + "/") {
            viewModel.rightNavBar.value = RightNavBarModel(3, 1)
        } else {
            binding.vBottomBar.visibility = View.GONE
            binding.vTitleBar.setPage(0)
            viewModel.rightNavBar.value = RightNavBarModel(0, 0)
        }
        // This flag is reset both here and in shouldOverrideUrlLoading, so each new load begins
        // with it false.
        viewModel.enabled = false
        LogUtil.debug("page : start $url")
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // The shadow is recomputed before anything else here, from the bar visibilities already
        // set by onPageStarted.
        updateShadowVisibility()
        super.onPageFinished(view, url)
        val urlString = url.toString()
        if ((urlString.contains(WebUrls.homeUrl) || urlString == WebUrls.baseUrl + "/") && !netError) {
            binding.vBottomBar.setMainEnable(true)
        }
        LogUtil.debug("page : finish $url")

        if (isAppPage(urlString)) {
            // The token is sent with no reply callback, so any value the page returns is ignored.
            callJs(WebUrls.getTokenTab(), PrefsStore.getToken())
        }
    }

    companion object {
        fun isAppPage(url: String): Boolean {
            val page = Uri.parse(url)
            val base = Uri.parse(WebUrls.baseUrl)
            return page.host != null && page.scheme == base.scheme && page.host == base.host && page.port == base.port
        }
    }

    private fun callJs(methodName: String, arg: String, callback: ((String) -> Unit)? = null) {
        // The single argument is wrapped in an array because callHandler takes its arguments as an
        // array.
        binding.bridgeWebView.callHandler(methodName, arrayOf(arg), WebCallback(callback))
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        updateShadowVisibility()
        LogUtil.debug("page request ; ${request?.url}")
        val url = request?.url.toString()
        // The test is a case-insensitive substring check, so "…/doc.PDF?x=1" matches, and so does
        // any URL with ".pdf" in a path segment or query.
        if (url.lowercase().contains(".pdf")) {
            val activity = view?.context as Activity
            activity.startActivity(
                PdfViewerActivity.newIntent(
                    activity,
                    url,
                    false, view?.title + "",
                    "",
                    false
                )
            )
            // The viewer shows the document; the WebView stays on its page.
            return true
        }
        // This applies the home/non-home chrome as soon as navigation is requested, before
        // onPageStarted runs for the new page.
        viewModel.enabled = false
        if (url.contains(WebUrls.homeUrl) || url == WebUrls.baseUrl + "/") {
            viewModel.rightNavBar.value = RightNavBarModel(3, 1)
            binding.vTitleBar.setPage(0)
            binding.vStockBottomBar.visibility = View.GONE
            binding.vBottomBar.visibility = View.VISIBLE
        } else {
            viewModel.rightNavBar.value = RightNavBarModel(0, 0)
            binding.vBottomBar.visibility = View.GONE
        }
        // Returning the superclass result lets the WebView load the URL itself.
        return super.shouldOverrideUrlLoading(view, request)
    }

    //底部tab 显示  底部阴影是否显示
    private fun updateShadowVisibility() {
        // The shadow shows when either bottom bar is not GONE; INVISIBLE still counts as shown.
        binding.slShadowLayout.visibility =
            if ((binding.vBottomBar.visibility == View.GONE && binding.vStockBottomBar.visibility == View.GONE)) View.GONE else View.VISIBLE
        binding.vShadowView.visibility =
            if ((binding.vBottomBar.visibility == View.GONE && binding.vStockBottomBar.visibility == View.GONE)) View.GONE else View.VISIBLE
    }

    /**
     * Adapts an optional Kotlin lambda to dsbridge's return-value interface; with no lambda, the
     * page's reply is discarded.
     */
    class WebCallback(private val callback: ((String) -> Unit)?) : OnReturnValue<String> {
        override fun onValue(result: String) {
            callback?.invoke(result)
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // The error code is read only from API 23 up, since WebResourceError exposes it only from
        // that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtil.debug("onReceivedError ${error?.errorCode}")
            // Subresource failures and other error codes leave the overlay and the bottom bar
            // untouched.
            if (request?.isForMainFrame == true && (error?.errorCode == ERROR_HOST_LOOKUP || error?.errorCode == ERROR_CONNECT || error?.errorCode == ERROR_TIMEOUT)) {
                binding.vBottomBar.setMainEnable(false)
                binding.rlNetError.visibility = View.VISIBLE
                netError = true
            }
        }
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        LogUtil.debug("page : onPageCommitVisible $url")
        // The first commit after an error only clears the flag and leaves the overlay showing. A
        // later commit, seen with the flag clear, hides the overlay.
        if (netError) {
            netError = false
        } else {
            binding.rlNetError.visibility = View.GONE
        }
    }
}
