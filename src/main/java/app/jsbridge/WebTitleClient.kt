/*
 * Sets the title bar when the WebView reports a page title, choosing by page URL. Home tabs get
 * fixed titles and styles, and stock pages keep a non-default title on a plain background.
 * Industry pages only change the background, and other pages show the received title.
 */
package app.jsbridge

import android.webkit.WebChromeClient
import android.webkit.WebView
import app.common.LogUtil
import com.obvevo.business_layer.databinding.ActivityWebBinding
import com.obvevo.business_layer.viewmodel.WebViewModel

class WebTitleClient(@JvmField val mBinding: ActivityWebBinding, mViewModel: WebViewModel) : WebChromeClient(){

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        LogUtil.debug("title : $title  , url : ${view?.url}")
        if("网页无法打开" == title) {
            return
        }
        // A title containing "http", such as one that is just an address, is skipped, and a null
        // URL leaves nothing to match.
        if(title == null || title.contains("http") || view?.url == null) {
            return
        }

        //如果加载的是首页
        if(view.url!!.contains(WebUrls.homeUrl())
            || view.url == WebUrls.baseUrl() + "/") {
            // Home URLs are checked before stock and industry ones. base + "/?tab=me" lands here,
            // but base + "/stock?code=1" does not, because "/?" must follow the base directly.
            applyTitleForUrl(title, view.url!!)
            return
        }
        //如果加载的是个股页面
        if(view.url!!.contains(WebUrls.stockUrl())) {
            setTitleIfNotDefault(title, view.url!!)
            mBinding.vTitleBar.setTitleBg(false)
            return
        }

        // Industry pages keep whatever title the bar already has and only switch the background.
        if(view.url!!.contains(WebUrls.industryUrl())) {
            mBinding.vTitleBar.setTitleBg(true)
            return
        }
        mBinding.vTitleBar.setTitle(title)
    }

    //如果返回的不是默认的title, 则设置
    fun setTitleIfNotDefault(title: String?, url: String) {
        if(title != null && !title.contains("示例金融")) {
            mBinding.vTitleBar.setTitle(title)
        }
    }

    /**
     * Only the exact URLs listed here change the bar. A home URL with any other query, such as
     * base + "/?tab=news", leaves the title and style unchanged.
     */
    fun applyTitleForUrl(title: String, url: String) {
        when (url) {
            WebUrls.baseUrl() + "/", WebUrls.baseUrl() + "/?tab=market" -> {
                mBinding.vTitleBar.setTitle("示例金融")
                mBinding.vTitleBar.setStyle(2)
            }
            WebUrls.baseUrl() + "/?tab=choose" -> {
                mBinding.vTitleBar.setTitle("选股")
                mBinding.vTitleBar.setStyle(3)
            }
            WebUrls.baseUrl() + "/?tab=favorite" -> {
                mBinding.vTitleBar.setTitle("自选")
                mBinding.vTitleBar.setStyle(3)
            }
            WebUrls.baseUrl() + "/?tab=articles" -> {
                mBinding.vTitleBar.setTitle("宝典")
                mBinding.vTitleBar.setStyle(3)
            }
            WebUrls.baseUrl() + "/?tab=me" -> {
                mBinding.vTitleBar.setStyle(0)
                mBinding.vTitleBar.setTitle("我的")
            }
        }
    }
}
