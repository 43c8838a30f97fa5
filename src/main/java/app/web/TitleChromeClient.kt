/*
 * Updates the title bar as the WebView reports each page title. The "网页无法打开" (page cannot be
 * opened) placeholder is ignored, and so is any title containing "http". On the home page or the
 * bare base URL, the title and style come from a fixed table keyed on the exact URL. On other
 * pages, the URL picks the branch: stock pages take the title unless it contains the brand name,
 * industry pages change only the background, and all remaining pages show the title as given.
 */
package app.web

import android.webkit.WebChromeClient
import android.webkit.WebView
import app.common.LogUtil
import app.jsbridge.WebUrls
import com.obvevo.main.databinding.ActivityMainBinding
import com.obvevo.main.viewmodel.MainViewModel

class TitleChromeClient(mBinding: ActivityMainBinding, mViewModel: MainViewModel) :
    WebChromeClient() {

    private val binding: ActivityMainBinding = mBinding

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        LogUtil.debug("title : $title  , url : ${view?.url}")
        if (title == "网页无法打开") return
        if (view?.url != null && title != null && !title.contains("http")) {
            // This is the same home-page test that WebClient uses, so both classes agree on which
            // page gets tab titles.
            if (!view.url!!.contains(WebUrls.homeUrl) && view.url != WebUrls.baseUrl + "/") {
                if (view.url!!.contains(WebUrls.stockUrl())) {
                    applyTitle(title, view.url!!)
                    // Stock pages get the background with false; industry pages get it with true
                    // and keep whatever title was already there.
                    binding.vTitleBar.setTitleBg(false)
                } else if (view.url!!.contains(WebUrls.industryUrl)) {
                    binding.vTitleBar.setTitleBg(true)
                } else {
                    binding.vTitleBar.setTitle(title)
                }
            } else {
                updateTabTitle(title, view.url!!)
            }
        }
    }

    private fun applyTitle(title: String, url: String) {
        // A stock page whose title carries the brand name leaves the current title unchanged.
        if (title.contains("示例金融")) {
            return
        }
        binding.vTitleBar.setTitle(title)
    }

    private fun updateTabTitle(title: String, url: String) {
        // Matching is on the whole URL, so a home URL with extra parameters matches no branch and
        // the bar stays as it was. For example, baseUrl + "/?tab=me" gives style 0 and the title
        // "我的".
        when (url) {
            WebUrls.baseUrl + "/", WebUrls.baseUrl + "/?tab=market" -> {
                binding.vTitleBar.setTitle("示例金融")
                binding.vTitleBar.setStyle(2)
            }

            WebUrls.baseUrl + "/?tab=choose" -> {
                binding.vTitleBar.setTitle("选股")
                binding.vTitleBar.setStyle(3)
            }

            WebUrls.baseUrl + "/?tab=favorite" -> {
                binding.vTitleBar.setTitle("自选")
                binding.vTitleBar.setStyle(3)
            }

            WebUrls.baseUrl + "/?tab=articles" -> {
                binding.vTitleBar.setTitle("宝典")
                binding.vTitleBar.setStyle(3)
            }

            WebUrls.baseUrl + "/?tab=me" -> {
                binding.vTitleBar.setStyle(0)
                binding.vTitleBar.setTitle("我的")
            }
        }
    }
}
