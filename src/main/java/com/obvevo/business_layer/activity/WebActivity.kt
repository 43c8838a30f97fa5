/*
 * Shows a web page in a bridged WebView and keeps the native bars in step with what the page
 * reports. The page URL and zoom flag come from the "WebActivity" bundle. Bridge callbacks arrive
 * off the main thread and are moved onto it, where they write the view model's code and
 * rightNavBar LiveData. The observers of these set the title bar's page state and the stock bottom
 * bar. The stock code from the latest code update drives the bottom bar's links and the
 * optional-group panel, whose groupList and checkedIds are shared with OptionalGroupAdapter. Group
 * changes go through view model calls that switch the bar's first icon on success.
 */
package com.obvevo.business_layer.activity

import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.LogUtil
import app.databinding.DataBindingConfig
import app.jsbridge.JsBridge
import app.jsbridge.WebPageClient
import app.jsbridge.WebTitleClient
import app.jsbridge.WebUrls
import app.util.PrefsStore
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvevo.business_layer.R
import com.obvevo.business_layer.base.BaseActivity
import com.obvevo.business_layer.databinding.ActivityWebBinding
import com.obvevo.business_layer.event.LoginEvent
import com.obvevo.business_layer.model.CodeModel
import com.obvevo.main.model.GroupModel
import com.obvevo.business_layer.model.HiddenModel
import com.obvevo.business_layer.model.RightNavBarModel
import com.obvevo.business_layer.viewmodel.WebViewModel
import com.obvevo.common.view.NewStockBottomBar
import com.obvevo.common_ui.view.WebTitleBar
import com.obvevo.main.adapter.OptionalGroupAdapter
import thirdparty.app.binding.BindingIds
import ui.dialog.AddGroupDialog

/**
 * Opens the "Url" of the "WebActivity" bundle, from a route or from a push notification's intent
 * (action "notification"), with its own bridge, title bar and stock bottom bar.
 */
@Route(path = "/business/Web")
class WebActivity : BaseActivity<ActivityWebBinding, WebViewModel>(), JsBridge.JsCallback {

    /**
     * Groups of the user's optional list as last fetched for the panel. A group made in the dialog
     * is put at the front.
     */
    private var groupList: MutableList<GroupModel> = mutableListOf()
    /**
     * Ids of the groups that hold the current stock. The list is filled by getGroupIds, and
     * tvConfirm sends it whole when any group is unchecked.
     */
    private var checkedIds: MutableList<Int> = mutableListOf()
    // Built with these same list objects, so they are changed in place only.
    private val optionalGroupAdapter = OptionalGroupAdapter(this, groupList, checkedIds)
    /**
     * Stock code from the latest code update, empty until the page sends one. It is appended to
     * bottom-bar URLs and passed to every group call.
     */
    private var stockCode = ""
    /**
     * Set in initWebView, which initData runs before any click can arrive. The title bar uses it
     * to call methods in the page.
     */
    private lateinit var webPageClient: WebPageClient

    override fun getDataBindingConfig() =
        DataBindingConfig(R.layout.activity_web, BindingIds.vm, WebViewModel::class.java)

    /**
     * initWebView may finish the screen on an empty URL, but initClickListeners still runs after
     * it, since finish does not return from here.
     */
    override fun initData() {
        initTitleBar()
        initStockBottomBar()
        observeViewModel()
        initWebView()
        initClickListeners()
    }

    private fun initWebView() {
        // Routes and the notification's intent both carry the bundle under "WebActivity".
        val bundle = intent.getBundleExtra("WebActivity")
        val url = bundle?.getString("Url")
        // A missing bundle or flag gives false, which turns off both page zoom and the pinch
        // controls. The on-screen zoom buttons stay hidden in either case.
        val zoom = bundle?.getBoolean("Zoom", false) ?: false
        LogUtil.debug("web : ${intent.action} $url")
        val settings: WebSettings = mBinding.bridgeWebView.settings
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.domStorageEnabled = true
        // File and content URLs may load, but script in a file page can reach neither other file
        // URLs nor other origins.
        settings.allowFileAccess = true
        settings.allowContentAccess = true
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        // The text is appended to the default agent string with no separator.
        settings.userAgentString = settings.userAgentString + "zhishi"
        settings.setSupportZoom(zoom)
        settings.builtInZoomControls = zoom
        settings.displayZoomControls = false
        val jsBridge = JsBridge(mBinding.bridgeWebView)
        jsBridge.setJsListener(this)
        mBinding.bridgeWebView.addJavascriptObject(jsBridge, null)
        webPageClient = WebPageClient(mBinding, viewModel)
        mBinding.bridgeWebView.webViewClient = webPageClient
        mBinding.bridgeWebView.webChromeClient = WebTitleClient(mBinding, viewModel)
        mBinding.btnReload.setOnClickListener {
            mBinding.bridgeWebView.reload()
        }
        // The clients and the reload button are already set when a missing or empty URL closes the
        // screen.
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        mBinding.bridgeWebView.loadUrl(url)
    }

    private fun initTitleBar() {
        mBinding.vTitleBar.setOnTitleBarClickListener(object : WebTitleBar.ClickListener {
            override fun onTargetClick(type: WebTitleBar.ClickTarget) {
                when (type) {
                    WebTitleBar.ClickTarget.BACK -> goBackOrClose()
                    // Previous and next ask the page to switch code tabs: false moves back and
                    // true moves forward.
                    WebTitleBar.ClickTarget.PREVIOUS_PAGE ->
                        webPageClient.callWebMethod(WebUrls.switchCodeTab(), WebUrls.toIndexJson(false))
                    WebTitleBar.ClickTarget.NEXT_PAGE ->
                        webPageClient.callWebMethod(WebUrls.switchCodeTab(), WebUrls.toIndexJson(true))
                    // The message screen opens only when the user is logged in. Otherwise the
                    // login screen opens with the MESSAGE event.
                    WebTitleBar.ClickTarget.LEFT -> if (checkLogin(LoginEvent.MESSAGE)) navigate("/Message/Message", this@WebActivity)
                    // In search mode, the button loads the search page and raises the keyboard on
                    // the web view. Otherwise it calls the page's tab-bar method.
                    WebTitleBar.ClickTarget.RIGHT -> if (mBinding.vTitleBar.isSearchMode()) {
                        mBinding.bridgeWebView.loadUrl(WebUrls.searchUrl())
                        mBinding.bridgeWebView.requestFocus()
                        showSoftInput(mBinding.bridgeWebView)
                    } else {
                        webPageClient.callWebMethod(WebUrls.tabbarTab(), WebUrls.toTabJson())
                    }
                    else -> {
                    }
                }
            }
        })
    }

    // Back in the web history, or closes the screen at its first page.
    private fun goBackOrClose() {
        if (mBinding.bridgeWebView.canGoBack()) {
            mBinding.bridgeWebView.goBack()
        } else {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Any key press, not only back, hides an open group panel, and that press is consumed.
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            // An open group panel closes first.
            if (mBinding.llOptionalLayout.visibility == View.VISIBLE) {
                mBinding.llOptionalLayout.visibility = View.GONE
                return true
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                goBackOrClose()
                return true
            }
        }
        // Key-up events, and keys other than back while the panel is closed, go to the default
        // handling.
        return super.onKeyDown(keyCode, event)
    }

    private fun observeViewModel() {
        // A new right nav bar style resets the page indicator to 0. A code update that follows
        // sets the indicator again.
        viewModel.rightNavBar.observe(this, Observer {
            mBinding.vTitleBar.setStyle(it.type)
            mBinding.vTitleBar.setPage(0)
            updateShadowVisibility()
        })
        viewModel.code.observe(this, Observer {
            // Read by position as in MainActivity: [0] stock code, [1] page total, [2] page index,
            // [3] optional Boolean for the first icon, [4] 1.0 shows the stock bar.
            if ((it.code[4] as Double) == 1.0) {
                // Keeps the current style, or 0 when there is none. setValue runs the rightNavBar
                // observer at once, so its page reset comes before the page set below.
                viewModel.rightNavBar.value =
                    RightNavBarModel(viewModel.rightNavBar.value?.type ?: 0, 0)
                mBinding.vStockBottomBar.visibility = View.VISIBLE
                // A logged-out user starts with the first icon off. A Boolean at [3], when
                // present, then overrides it.
                if (!PrefsStore.getLoginState()) {
                    mBinding.vStockBottomBar.setFirstIcon(false)
                }
                if (it.code[3] != null) {
                    mBinding.vStockBottomBar.setFirstIcon(it.code[3] as Boolean)
                }
            } else {
                viewModel.rightNavBar.value = RightNavBarModel(0, 0)
                mBinding.vStockBottomBar.visibility = View.GONE
            }
            // Worked example with total 3: index 0 gives page 1, index 2 (total - 1) gives page 2,
            // and index 1 gives page 3. A single page (total 1, index 0) gives page 0. An index at
            // or past the total leaves the page unchanged.
            if (it.code[2] != null) {
                val total = it.code[1] as Double
                val index = it.code[2] as Double
                if (index == 0.0) {
                    mBinding.vTitleBar.setPage(if (total == 1.0) 0 else 1)
                } else if (index == total - 1) {
                    mBinding.vTitleBar.setPage(2)
                } else if (index < total) {
                    mBinding.vTitleBar.setPage(3)
                }
                viewModel.navVisible = true
            } else {
                viewModel.navVisible = false
            }
            // Read after the bars are set. The bottom bar and the group panel use it on their next
            // click.
            stockCode = it.code[0] as String
            updateShadowVisibility()
        })
    }

    private fun initStockBottomBar() {
        mBinding.vStockBottomBar.setStockBottomBarClickListener(object :
            NewStockBottomBar.StockBottomBarClickListener {
            override fun onTabSelected(position: Int, editing: Boolean) {
                when (position) {
                    // Tab 0 needs login, and the login screen gets the RELOAD event. With no
                    // groups and not editing, the stock goes straight to the default list (null
                    // ids) and no panel opens.
                    0 -> if (checkLogin(LoginEvent.RELOAD)) {
                        viewModel.optGroupList({ list ->
                            if (!editing && list.size == 0) {
                                addToGroups(null)
                            } else {
                                showGroupPanel(list, editing)
                            }
                        }, {
                            LogUtil.logException(it)
                        })
                    }
                    // The code is appended directly to the URL, so an empty code loads the bare
                    // compare search URL.
                    1 -> mBinding.bridgeWebView.loadUrl(WebUrls.compareSearchUrl() + stockCode)
                    // Notification and sort settings both need login. Only the notification page
                    // gets the stock code.
                    2 -> if (checkLogin(LoginEvent.NONE)) {
                        mBinding.bridgeWebView.loadUrl(WebUrls.notificationSettingUrl() + stockCode)
                    }
                    3 -> if (checkLogin(LoginEvent.NONE)) {
                        mBinding.bridgeWebView.loadUrl(WebUrls.sortSettingUrl())
                    }
                }
            }
        })
    }

    // Edit mode offers "remove"; add mode offers "cancel", and closing it still adds the stock.
    private fun showGroupPanel(list: List<GroupModel>, editing: Boolean) {
        // The list is cleared and refilled in place because the adapter holds this same object.
        groupList.clear()
        groupList.addAll(list)
        // At 99 or more groups, the new-group row becomes invisible but keeps its space.
        if (groupList.size >= 99) {
            mBinding.llNewGroup.visibility = View.INVISIBLE
        }
        optionalGroupAdapter.refresh()
        // checkedIds is refilled when getGroupIds answers, and resetChecked then applies it to the
        // rows.
        viewModel.getGroupIds(stockCode, { checklist ->
            checkedIds.clear()
            // A null answer leaves the list empty.
            checklist?.forEach {
                checkedIds.add(it)
            }
            optionalGroupAdapter.resetChecked()
        }, {
            LogUtil.logException(it)
        })
        mBinding.rvGroupList.layoutManager?.scrollToPosition(0)
        // The text marks the mode: closeGroupPanel and the remove button compare it with
        // str_cancel to tell add mode from edit mode.
        mBinding.tvRemoveOptional.text =
            getString(if (editing) R.string.str_remove_optional else R.string.str_cancel)
        mBinding.tvRemoveOptional.setTextColor(
            ContextCompat.getColorStateList(this, if (editing) R.color.color_e02020 else R.color.color_222222)
        )
        mBinding.llOptionalLayout.visibility = View.VISIBLE
    }

    /**
     * Null ids add the stock to the default list. On success, the first icon turns on.
     */
    private fun addToGroups(groupIds: String?) {
        viewModel.addOpt(groupIds, stockCode, {
            mBinding.vStockBottomBar.setFirstIcon(true)
        }, {
            LogUtil.logException(it)
        })
    }

    private fun closeGroupPanel() {
        mBinding.llOptionalLayout.visibility = View.GONE
        // In add mode, closing by the cancel area or the close icon still adds the stock to the
        // default list.
        if (mBinding.tvRemoveOptional.text == getString(R.string.str_cancel)) {
            addToGroups(null)
        }
    }

    private fun initClickListeners() {
        mBinding.vCancel.setOnClickListener { closeGroupPanel() }
        mBinding.ivClose.setOnClickListener { closeGroupPanel() }
        // The empty listener makes the panel clickable, so taps on its background are consumed and
        // do not reach the views beneath.
        mBinding.llOptionalLayout.setOnClickListener { }
        mBinding.tvRemoveOptional.setOnClickListener {
            // In edit mode, this removes the stock with null group ids and turns the first icon
            // off. In add mode it only hides the panel and adds nothing, unlike closeGroupPanel.
            if (mBinding.tvRemoveOptional.text != getString(R.string.str_cancel)) {
                viewModel.batchDelOpt(null, stockCode, {
                    mBinding.vStockBottomBar.setFirstIcon(false)
                }, {
                    LogUtil.logException(it)
                })
            }
            mBinding.llOptionalLayout.visibility = View.GONE
        }
        mBinding.llNewGroup.setOnClickListener {
            val dialog = AddGroupDialog(this)
            dialog.setOnGroupDialogClickListener(object : AddGroupDialog.GroupDialogListener {
                override fun onCancel() {
                    dialog.dismiss()
                }

                override fun onConfirm(groupName: String) {
                    // A name must have 1 to 5 characters. An empty or longer name keeps the dialog
                    // open and shows a toast.
                    if (TextUtils.isEmpty(groupName)) {
                        showToast("分组名不能为空")
                    } else if (groupName.length > 5) {
                        showToast("最多不超过5个字符")
                    } else {
                        // The dialog closes before the request answers. On success, the new group
                        // goes to the front of both lists, checked. On failure, the message is
                        // toasted when one is given.
                        viewModel.addOptGroup(groupName, {
                            groupList.add(0, it)
                            if (groupList.size >= 99) {
                                mBinding.llNewGroup.visibility = View.INVISIBLE
                            }
                            checkedIds.add(0, it.id)
                            optionalGroupAdapter.refresh()
                        }, { s ->
                            if (s != null) {
                                showToast(s)
                            }
                        })
                        dialog.dismiss()
                    }
                }
            })
            dialog.show()
        }
        mBinding.tvConfirm.setOnClickListener {
            val addList = optionalGroupAdapter.getAddedIds()
            val removeList = optionalGroupAdapter.getRemovedIds()
            // No change: the default list; only additions: those ids ("3,7"); else move to the
            // checked groups.
            if (addList.isEmpty() && removeList.isEmpty()) {
                addToGroups(null)
            } else if (removeList.isEmpty()) {
                addToGroups(addList.joinToString(","))
            } else {
                // Any removal sends the whole checkedIds list, joined with commas, as the stock's
                // new groups, with an empty first argument.
                viewModel.moveOpt("", stockCode, checkedIds.joinToString(","), {
                    mBinding.vStockBottomBar.setFirstIcon(true)
                }, {
                    LogUtil.logException(it)
                })
            }
            // The panel hides at once, before any of these requests answers.
            mBinding.llOptionalLayout.visibility = View.GONE
        }
        // The adapter is attached here, before showGroupPanel can first refresh it.
        mBinding.rvGroupList.layoutManager = LinearLayoutManager(this)
        mBinding.rvGroupList.adapter = optionalGroupAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 188 is the request code of the member screen that onNavTo opens. An OK result reloads
        // the page.
        if (requestCode == 188 && resultCode == RESULT_OK) {
            mBinding.bridgeWebView.reload()
        }
    }

    // The bridge calls these off the main thread, hence runOnUiThread.
    override fun onCode(codeModel: CodeModel) {
        runOnUiThread {
            viewModel.code.value = codeModel
        }
    }

    override fun onNavTo(view: String) {
        runOnUiThread {
            when (view) {
                // Only these four tab names are handled, and any other is ignored. For the relogin
                // tab, checkLogin opens login when the user is logged out and does nothing
                // otherwise.
                WebUrls.loginTab() -> navigateForResult("/mine/Member", this, false, 188)
                WebUrls.setTab() -> navigate("/mine/Setting", this)
                WebUrls.reloginTab() -> checkLogin(LoginEvent.RELOAD)
                WebUrls.aboutTab() -> navigate("/mine/About", this)
            }
        }
    }

    override fun onUrl(url: String) {
        runOnUiThread {
            // Any URL report from the page resets the style, hides the stock bar and its shadow,
            // and clears navVisible. The url itself is not read.
            viewModel.rightNavBar.value = RightNavBarModel(0, 0)
            mBinding.vStockBottomBar.visibility = View.GONE
            viewModel.navVisible = false
            updateShadowVisibility()
        }
    }

    override fun onRightNavBar(navBar: RightNavBarModel) {
        runOnUiThread {
            viewModel.rightNavBar.value = navBar
        }
    }

    override fun onHidden(hidden: HiddenModel) {
        runOnUiThread {
            // A value of 1 shows the stock bar and any other value hides it. The shadow then
            // follows the bar.
            mBinding.vStockBottomBar.visibility = if (hidden.hidden == 1) View.VISIBLE else View.GONE
            updateShadowVisibility()
        }
    }

    // The shadow shows while the stock bar does.
    private fun updateShadowVisibility() {
        // Only GONE hides the shadow. An INVISIBLE bar still counts as shown.
        val visibility = if (mBinding.vStockBottomBar.visibility == View.GONE) View.GONE else View.VISIBLE
        mBinding.slShadowLayout.visibility = visibility
        mBinding.vShadowView.visibility = visibility
    }
}
