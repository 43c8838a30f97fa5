/*
 * Runs the app's main screen as a bridge WebView framed by native bars: a title bar, a main bottom
 * bar, and a stock bottom bar. The page reports its state through the JsBridge callbacks (openUrl,
 * setHidden, updateRightNavBar and handleCode). These write the ViewModel's LiveData, and
 * observeViewModel turns that state into bar visibility, title style and page arrows. Native taps
 * go back to the page through callWebMethod. A group panel adds the current stock to favourite
 * groups, using the groupList and checkedIds lists it shares with the adapter. Login changes
 * arrive through onLoginChanged, and token expiry arrives through the EventBus subscriber, which
 * is registered in initData and unregistered in onDestroy.
 */
package com.obvevo.main.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import androidx.core.content.ContextCompat
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.azhon.appupdate.config.UpdateConfiguration
import com.azhon.appupdate.manager.DownloadManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.obvevo.business_layer.base.ObserveLoginActivity
import app.jsbridge.WebUrls
import com.obvevo.business_layer.db.AppDatabase
import com.obvevo.business_layer.event.LoginEvent
import com.obvevo.business_layer.event.TokenEvent
import app.util.BadgeUtil
import app.util.PrefsStore
import app.databinding.DataBindingConfig
import app.common.LogUtil
import app.common.DensityUtil
import com.obvevo.common.view.NewBottomBar
import com.obvevo.common.view.NewStockBottomBar
import ui.dialog.AddGroupDialog
import com.obvevo.common_ui.view.FirstOpenDialog
import com.obvevo.common_ui.view.WebTitleBar
import com.obvevo.main.R
import com.obvevo.main.adapter.OptionalGroupAdapter
import com.obvevo.main.databinding.ActivityMainBinding
import com.obvevo.main.model.CodeModel
import com.obvevo.main.model.GroupModel
import com.obvevo.main.model.HiddenModel
import com.obvevo.main.model.RightNavBarModel
import com.obvevo.main.viewmodel.MainViewModel
import app.web.JsBridge
import app.web.TitleChromeClient
import app.web.WebClient
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import wendu.dsbridge.OnReturnValue
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import thirdparty.app.binding.BindingIds

@Route(path = "/main/Main")
class MainActivity : ObserveLoginActivity<ActivityMainBinding, MainViewModel>(), JsBridge.JsCallback {

    /**
     * The adapter below holds these same list objects. They are changed in place (clear, addAll,
     * add) and then the adapter is refreshed, so assigning a new list would leave the adapter
     * showing the old one.
     */
    private var groupList: MutableList<GroupModel> = mutableListOf()
    private var checkedIds: MutableList<Int> = mutableListOf()
    private val optionalGroupAdapter = OptionalGroupAdapter(this, groupList, checkedIds)
    /**
     * Holds the code at position 0 of the last CodeModel from the page. It is empty until the page
     * sends one. It is the stock that addOpt, batchDelOpt and moveOpt act on, and it is appended
     * to the compare and notification URLs.
     */
    private var stockCode = ""

    override fun getDataBindingConfig() =
        DataBindingConfig(R.layout.activity_main, BindingIds.vm, MainViewModel::class.java)

    /**
     * The web view is loaded only after the bar listeners and ViewModel observers are attached, so
     * the page's first bridge callbacks find them in place.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        showFirstOpenDialog()
        initTitleBar()
        initBottomBar()
        initStockBottomBar()
        observeViewModel()
        initWebView()
        initClickListeners()
        setPushAlias()
        initRemindPopup()
        checkAppUpdate()
    }

    private fun showFirstOpenDialog() {
        val firstOpenAgreed = PrefsStore.getFirstOpenDialog()
        // Shown on every launch until onAgree stores true. Refusing finishes the activity without
        // saving anything, so the dialog returns next time. The two link handlers open the web
        // route with Zoom set and leave the dialog open.
        if (!firstOpenAgreed) {
            val dialog = FirstOpenDialog(this)
            dialog.setOnFirstOpenDialogClickListener(object :
                FirstOpenDialog.OnFirstOpenDialogClickListener {
                override fun onAgree() {
                    dialog.dismiss()
                    PrefsStore.saveFirstOpenDialog(true)
                }

                override fun onRefuse() {
                    dialog.dismiss()
                    finish()
                }

                override fun onPolicyClick() {
                    val bundle = Bundle()
                    bundle.putString("Url", WebUrls.userPageUrl())
                    bundle.putBoolean("Zoom", true)
                    navigateWithBundle("/business/Web", this@MainActivity, false, "WebActivity", bundle)
                }

                override fun onAgreementClick() {
                    val bundle = Bundle()
                    bundle.putString("Url", WebUrls.userMeUrl())
                    bundle.putBoolean("Zoom", true)
                    navigateWithBundle("/business/Web", this@MainActivity, false, "WebActivity", bundle)
                }

            })
            dialog.show()
        }
    }

    private fun checkAppUpdate() {
        // The installed version code is a Long and is sent to checkUpdate as a string.
        val versionCode =
            PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))
        viewModel.checkUpdate(versionCode.toString(), {
            // Both versions from the response are parsed as Int. For example, thisVersion "12" and
            // newestVersion "13" start the download, while "13" and "13" do nothing. The failure
            // callback is empty.
            if (it.thisVersion.toInt() < it.newestVersion.toInt()) {
                val uc = UpdateConfiguration().apply {
                    setEnableLog(false)
                    setJumpInstallPage(true)
                    setDialogButtonTextColor(Color.WHITE)
                    setShowNotification(true)
                    setShowBgdToast(false)
                    // The upgrade is forced only when must is exactly "1".
                    setForcedUpgrade(TextUtils.equals(it.must, "1"))
                    setButtonClickListener { }
                }
                DownloadManager.getInstance(this).apply {
                    setApkName("CheeseStock.apk")
                    setApkUrl(it.newestVersionUpUrl)
                    setSmallIcon(R.drawable.test_icon)
                    setShowNewerToast(false)
                    setConfiguration(uc)
                    setApkVersionName(it.newestVersion)
                    // The same newestVersion value that passed the comparison becomes the APK
                    // version code, and download() starts the transfer with this configuration.
                    setApkVersionCode(it.newestVersion.toInt())
                    setApkDescription("新版本更新")
                    download()
                }
            }
        }, {

        })
    }

    private fun buildTitleSpan(str: String): SpannableString {
        val titleSpannableString = SpannableString(str)
        val titleSpan = StyleSpan(Typeface.BOLD) // Bold
        // Makes the whole string bold, from 0 to its length. With INCLUSIVE_EXCLUSIVE, text
        // inserted at the start takes the bold style and text appended at the end does not.
        titleSpannableString.setSpan(
            titleSpan,
            0,
            str.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return titleSpannableString
    }

    private fun initRemindPopup() {
        // The empty listener consumes taps on the popup background so they do not reach the views
        // beneath it.
        mBinding.llRemindLayout.setOnClickListener { }
        mBinding.vRemindCancel.setOnClickListener {
            mBinding.llRemindLayout.visibility = View.GONE
        }
        mBinding.ivRemindClose.setOnClickListener {
            mBinding.llRemindLayout.visibility = View.GONE
        }
        mBinding.tvRemindConfirm.isSelected = true
        // Runs only when getPopup succeeds. The popup is shown, and each field is filled only when
        // the model has a value, so a null field keeps whatever the layout already shows.
        viewModel.getPopup({ model ->
            LogUtil.debug("it : $model")
            mBinding.llRemindLayout.visibility = View.VISIBLE
            mBinding.ivRemindClose.setOnClickListener {
                mBinding.llRemindLayout.visibility = View.GONE
            }
            val img = model.img
            if (img != null) {
                // The image is center-cropped first and then given 4dp corners, converted to
                // pixels for this screen, so the corners are cut from the cropped image.
                val multi = MultiTransformation(
                    CenterCrop(),
                    RoundedCornersTransformation(
                        DensityUtil.toPx(4f, this), 0, RoundedCornersTransformation.CornerType.ALL
                    )
                )
                Glide.with(this)
                    .load(img)
                    .apply(RequestOptions.bitmapTransform(multi))
                    .into(mBinding.ivRemindIcon)
            }
            val title = model.title
            if (title != null) {
                mBinding.tvRemindTitle.text = buildTitleSpan(title)
            }
            val content = model.content
            if (content != null) {
                mBinding.tvRemindContent.setText(content)
            }
            val button = model.button
            if (button != null) {
                mBinding.tvRemindConfirm.setText(button)
            }
            mBinding.tvRemindConfirm.setOnClickListener {
                mBinding.llRemindLayout.visibility = View.GONE
                // The confirm button always hides the popup. It opens the web route only when the
                // model carries a non-empty url.
                if (!TextUtils.isEmpty(model.url)) {
                    val bundle = Bundle()
                    bundle.putString("Url", model.url)
                    navigateWithBundle("/business/Web", this, false, "WebActivity", bundle)
                }
            }
        }, {
            LogUtil.debug("it : $it")
        })
    }

    private fun setPushAlias() {
        globalViewModel.getUserInfo({
            LogUtil.debug("id :" + it.id)
            val mPushAgent = PushAgent.getInstance(this)
            // Replace the previous alias with the current user's id
            mPushAgent.deleteAlias(it.id, "Android", UTrack.ICallBack { isSuccess, message ->
                LogUtil.debug("$isSuccess ， $message")
                mPushAgent.setAlias(it.id, "Android", UTrack.ICallBack { isSuccess, message ->
                    LogUtil.debug("$isSuccess ， $message")
                })
            })
        }, {
        })
    }

    private fun initClickListeners() {
        mBinding.vCancel.setOnClickListener {
            // The panel is in cancel mode when the stock bar opened it outside edit mode for a
            // stock that has groups. Closing it in that mode still adds the stock with no group
            // ids and sets the stock bar icon.
            mBinding.llOptionalLayout.visibility = View.GONE
            if (mBinding.tvRemoveOptional.text == getString(R.string.str_cancel)) {
                viewModel.addOpt(null, stockCode, {
                    mBinding.vStockBottomBar.setFirstIcon(true)
                }, {
                })
            }
        }
        // Consumes taps on the panel background so they do not fall through to the web view.
        mBinding.llOptionalLayout.setOnClickListener { }
        mBinding.ivClose.setOnClickListener {
            mBinding.llOptionalLayout.visibility = View.GONE
            if (mBinding.tvRemoveOptional.text == getString(R.string.str_cancel)) {
                viewModel.addOpt(null, stockCode, {
                    mBinding.vStockBottomBar.setFirstIcon(true)
                }, {
                })
            }
        }
        // In edit mode the button reads str_remove_optional, so a tap removes the stock and clears
        // the icon. In cancel mode it only closes the panel.
        mBinding.tvRemoveOptional.setOnClickListener {
            if (mBinding.tvRemoveOptional.text != getString(R.string.str_cancel)) {
                viewModel.batchDelOpt(null, stockCode, {
                    mBinding.vStockBottomBar.setFirstIcon(false)
                }, {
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

                override fun onConfirm(name: String) {
                    // A name must be non-empty and at most 5 UTF-16 chars long. Names that fail
                    // either check keep the dialog open.
                    if (TextUtils.isEmpty(name)) {
                        showToast("分组名不能为空")
                    } else if (name.length > 5) {
                        showToast("最多不超过5个字符")
                    } else {
                        viewModel.addOptGroup(name, {
                            // The new group is inserted at the top of the list and is also
                            // checked. From 99 groups up, the new-group row is hidden; INVISIBLE
                            // keeps its space in the layout. The dialog closes at once, without
                            // waiting for the response.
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
            // The choice rests on the adapter's diff. Nothing changed calls addOpt with null
            // groups. Additions only call addOpt with the ids joined by commas, so [3, 7] becomes
            // "3,7". Any removal calls moveOpt with the full current checkedIds joined the same
            // way, or "" when none is checked. The panel is hidden in every case.
            val addList = optionalGroupAdapter.getAddedIds()
            val removeList = optionalGroupAdapter.getRemovedIds()
            if (addList.size == 0 && removeList.size == 0) {
                viewModel.addOpt(null, stockCode, {
                    mBinding.vStockBottomBar.setFirstIcon(true)
                }, {
                })
            } else if (addList.size > 0 && removeList.size == 0) {
                val builder = StringBuilder()
                addList.forEachIndexed { index, id ->
                    if (index != 0) {
                        builder.append(",")
                    }
                    builder.append(id)
                }
                viewModel.addOpt(builder.toString(), stockCode, {
                    mBinding.vStockBottomBar.setFirstIcon(true)
                }, {
                })
            } else {
                val to = if (checkedIds.size == 0) {
                    ""
                } else {
                    val builder = StringBuilder()
                    checkedIds.forEachIndexed { index, id ->
                        if (index != 0) {
                            builder.append(",")
                        }
                        builder.append(id)
                    }
                    builder.toString()
                }
                viewModel.moveOpt("", stockCode, to, {
                    mBinding.vStockBottomBar.setFirstIcon(true)
                }, {
                })
            }
            mBinding.llOptionalLayout.visibility = View.GONE
        }
        // The layout manager and adapter are attached once here. Later updates go through refresh
        // and resetChecked on the same adapter.
        mBinding.rvGroupList.layoutManager = LinearLayoutManager(this)
        mBinding.rvGroupList.adapter = optionalGroupAdapter
    }

    private fun initTitleBar() {
        mBinding.vTitleBar.setOnTitleBarClickListener(object : WebTitleBar.ClickListener {
            // BACK acts only on non-main pages (main == 0). PREVIOUS_PAGE and NEXT_PAGE ask the
            // page to switch code with the index JSON built from false or true. RIGHT opens the
            // search page with the keyboard when the bar is in search mode; otherwise it calls the
            // tabbar handler.
            override fun onTargetClick(clickType: WebTitleBar.ClickTarget) {
                when (clickType) {
                    WebTitleBar.ClickTarget.BACK -> {
                        if (viewModel.rightNavBar.value?.main == 0) {
                            goBackInWebView()
                        }
                    }
                    WebTitleBar.ClickTarget.LEFT -> {
                        if (checkLogin(LoginEvent.MESSAGE)) {
                            navigate("/Message/Message", this@MainActivity, false)
                        }
                    }
                    WebTitleBar.ClickTarget.PREVIOUS_PAGE -> {
                        callWebMethod(
                            WebUrls.switchCodeTab(),
                            WebUrls.toIndexJson(false)
                        )
                    }
                    WebTitleBar.ClickTarget.NEXT_PAGE -> {
                        callWebMethod(
                            WebUrls.switchCodeTab(),
                            WebUrls.toIndexJson(true)
                        )
                    }
                    WebTitleBar.ClickTarget.RIGHT -> {
                        if (mBinding.vTitleBar.isSearchMode()) {
                            mBinding.bridgeWebView.loadUrl(WebUrls.searchUrl())
                            mBinding.bridgeWebView.requestFocus()
                            showSoftInput(mBinding.bridgeWebView)
                        } else {
                            callWebMethod(
                                WebUrls.tabbarTab(),
                                WebUrls.toTabJson()
                            )
                        }
                    }
                    else -> {
                    }
                }
            }
        })

        val dao = AppDatabase.getInstance().getMessageDao()
        // distinctUntilChanged lets the title count and the launcher badge update only when the
        // unread count actually changes. The count is collected in a coroutine started by launch.
        val flow = dao.countUnread().distinctUntilChanged()
        launch({
            flow.collect {
                mBinding.vTitleBar.setMessageNumber(it)
                BadgeUtil.updateBadge(it, this@MainActivity)
            }
        })
    }

    private fun initWebView() {
        val settings: WebSettings = mBinding.bridgeWebView.settings
        // Mixed content, DOM storage, and file and content access are allowed. Access from file
        // URLs to other files or origins is turned off.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.domStorageEnabled = true
        settings.allowFileAccess = true
        settings.allowContentAccess = true
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        // The suffix is appended with no separator to the existing user agent.
        settings.userAgentString = settings.userAgentString + "zhishi"
        val jsBridge = JsBridge(mBinding.bridgeWebView)
        jsBridge.setJsListener(this)
        // The bridge is registered with a null namespace, and this activity receives its callbacks
        // through JsCallback. Both clients are given the binding and the ViewModel.
        mBinding.bridgeWebView.addJavascriptObject(jsBridge, null)
        mBinding.bridgeWebView.webViewClient = WebClient(mBinding, viewModel)
        mBinding.bridgeWebView.webChromeClient = TitleChromeClient(mBinding, viewModel)
        mBinding.bridgeWebView.loadUrl(WebUrls.baseUrl)
        // The base URL is loaded and the main bar starts on position 0.
        mBinding.vBottomBar.setPosition(0)
        mBinding.btnReload.setOnClickListener {
            mBinding.bridgeWebView.reload()
        }
    }

    //拦截返回
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only ACTION_DOWN is handled. An open group panel is closed by any key, not only BACK,
        // before anything else. BACK goes back in the web view only on non-main pages.
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            if (mBinding.llOptionalLayout.visibility == View.VISIBLE) {
                mBinding.llOptionalLayout.visibility = View.GONE
                return true
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (viewModel.rightNavBar.value?.main == 0) {
                    goBackInWebView()
                    return true
                }
            }
        }
        // Other keys, and BACK on main pages, take the default handling.
        return super.onKeyDown(keyCode, event)
    }

    private fun goBackInWebView() {
        // enabled is true only after a code message that carried a page index. In that state,
        // industry pages step back once. Any other page jumps to the last history entry that is
        // the favorite tab or a chooseResult page.
        if (viewModel.enabled) {
            val backForwardList =
                mBinding.bridgeWebView.copyBackForwardList()
            val url = backForwardList.currentItem?.url
            if (url != null) {
                if (url.startsWith(WebUrls.industryUrl)) {
                    mBinding.bridgeWebView.goBack()
                } else {
                    var n = -1
                    val len = backForwardList.size
                    // The loop keeps the highest matching index. For example, with the current
                    // item at 5 and a match at 2, the call is goBackOrForward(-3). With no match,
                    // nothing happens.
                    for (i in 0 until len) {
                        val item = backForwardList.getItemAtIndex(i)
                        if (item.url == WebUrls.baseUrl + "/?tab=favorite" || item.url.startsWith(
                                WebUrls.baseUrl + "/chooseResult"
                            )
                        ) {
                            n = i
                        }
                    }
                    if (n != -1) {
                        LogUtil.debug("web : else " + n + " c " + backForwardList.currentIndex)
                        mBinding.bridgeWebView.goBackOrForward(n - backForwardList.currentIndex)
                    }
                }
            }
        } else {
            mBinding.bridgeWebView.goBack()
        }
    }

    //使用livedata
    private fun observeViewModel() {
        // On main pages (main == 1), the main bar is shown and the stock bar hidden. The title
        // style is then chosen by the loaded URL: 2 for the root or market tab, 3 for the choose,
        // favorite or articles tab, and 0 for the me tab. Any other URL keeps the current style.
        // Non-main pages use the model's type. Every update resets the page arrows and re-enables
        // the main bar.
        viewModel.rightNavBar.observe(this, Observer {

            if (it.main == 1) {
                mBinding.vStockBottomBar.visibility = View.GONE
                mBinding.vBottomBar.visibility = View.VISIBLE
            }

            mBinding.vTitleBar.setBack(it.main)
            if (it.main == 1) {
                val url = mBinding.bridgeWebView.url
                if (url == "${WebUrls.baseUrl}/" || url == "${WebUrls.baseUrl}/?tab=market") {
                    mBinding.vTitleBar.setStyle(2)
                } else if (url == "${WebUrls.baseUrl}/?tab=choose") {
                    mBinding.vTitleBar.setStyle(3)
                } else if (url == "${WebUrls.baseUrl}/?tab=favorite") {
                    mBinding.vTitleBar.setStyle(3)
                } else if (url == "${WebUrls.baseUrl}/?tab=articles") {
                    mBinding.vTitleBar.setStyle(3)
                } else if (url == "${WebUrls.baseUrl}/?tab=me") {
                    mBinding.vTitleBar.setStyle(0)
                } else {
                    LogUtil.debug("mainSet : else")
                }
            } else {
                mBinding.vTitleBar.setStyle(it.type)
            }

            mBinding.vTitleBar.setPage(0)
            mBinding.vBottomBar.setMainEnable(true)
            updateShadowVisibility()
        })
        viewModel.code.observe(this, Observer {
            // The code list is read by position. [0] is the stock code String, [1] the page total,
            // [2] the page index, [3] an optional Boolean and [4] a flag. The numbers are cast to
            // Double, so another numeric type would throw ClassCastException.
            if ((it.code[4] as Double) == 1.0) {
                // The flag 1.0 keeps the current type and switches to a non-main page with the
                // stock bar. This write fires the rightNavBar observer at once, and that observer
                // resets the page arrows to 0, so it must happen before setPage below.
                viewModel.rightNavBar.value =
                    RightNavBarModel(viewModel.rightNavBar.value!!.type, 0)
                mBinding.vStockBottomBar.visibility = View.VISIBLE

                // When logged out, the icon is first cleared. A Boolean at position 3 then
                // overrides it.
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
            mBinding.vBottomBar.visibility = View.GONE
            // The page arrows depend on the index and total. For example: total 1 and index 0 give
            // 0; total 5 and index 0 give 1; total 5 and index 4 give 2; total 5 and index 2 give
            // 3. An index at or past the total leaves the arrows unchanged.
            if (it.code[2] != null) {
                val total = it.code[1] as Double
                val index = it.code[2] as Double
                if (index == 0.0) {
                    if (total == 1.0) {
                        mBinding.vTitleBar.setPage(0)
                    } else {
                        mBinding.vTitleBar.setPage(1)
                    }
                } else if (index == total - 1) {
                    mBinding.vTitleBar.setPage(2)
                } else if (index < total) {
                    mBinding.vTitleBar.setPage(3)
                }
                viewModel.enabled = true
            } else {
                viewModel.enabled = false
            }
            stockCode = it.code[0] as String
            mBinding.vBottomBar.setMainEnable(true)
            updateShadowVisibility()
        })
        viewModel.tabIndexData.observe(this, Observer {
            // Each posted tab index is passed on to the page by selectBottomPosition.
            selectBottomPosition(it)
        })
    }

    private fun initBottomBar() {
        mBinding.vBottomBar.setBottomBarClickListener(object : NewBottomBar.BottomBarClickListener {
            override fun onTabSelected(position: Int) {
                // Taps are ignored while the main bar is disabled. The rightNavBar observer, the
                // code observer and openUrl re-enable it. Tabs 2 and 4 need login. When logged
                // out, the bar stays enabled and the tab is saved in tabIndex, which
                // onLoginChanged selects after a MAIN login.
                if (mBinding.vBottomBar.getMainEnable()) {
                    if (PrefsStore.getLoginState() || position == 0
                        || position == 1
                        || position == 3
                    ) {
                        mBinding.vBottomBar.setMainEnable(false)
                    }
                    if ((position == 2
                                || position == 4)
                        && !checkLogin(LoginEvent.MAIN)
                    ) {
                        viewModel.tabIndex = position
                        return
                    }
                    selectPosition(position)
                }
            }
        })
    }

    private fun initStockBottomBar() {
        mBinding.vStockBottomBar.setStockBottomBarClickListener(object :
            NewStockBottomBar.StockBottomBarClickListener {
            override fun onTabSelected(position: Int, isEdit: Boolean) {
                // Position 0 needs login and loads the groups. In edit mode the panel opens in
                // remove mode with red text. Outside edit mode, a stock with no groups is added
                // directly; otherwise the panel opens in cancel mode.
                if (position == 0) {
                    if (checkLogin(LoginEvent.RELOAD)) {
                        viewModel.loadGroupList({ list ->
                            if (isEdit) {
                                groupList.clear()
                                groupList.addAll(list)
                                if (groupList.size >= 99) {
                                    mBinding.llNewGroup.visibility = View.INVISIBLE
                                }
                                optionalGroupAdapter.refresh()
                                // loadGroupIds is asynchronous, so the panel is shown before the
                                // checked ids arrive. resetChecked updates the rows when they do.
                                // A null list leaves checkedIds empty.
                                viewModel.loadGroupIds(stockCode, { checklist ->
                                    checkedIds.clear()
                                    checklist?.forEach {
                                        checkedIds.add(it)
                                    }
                                    optionalGroupAdapter.resetChecked()
                                    LogUtil.debug("成功")
                                }, {
                                    LogUtil.logException(it)
                                })
                                mBinding.rvGroupList.layoutManager?.scrollToPosition(0)
                                mBinding.tvRemoveOptional.text = getString(R.string.str_remove_optional)
                                mBinding.tvRemoveOptional.setTextColor(
                                    ContextCompat.getColorStateList(this@MainActivity, R.color.color_e02020)
                                )
                                mBinding.llOptionalLayout.visibility = View.VISIBLE
                            } else if (list.size == 0) {
                                viewModel.addOpt(null, stockCode, {
                                    mBinding.vStockBottomBar.setFirstIcon(true)
                                }, {
                                })
                            } else {
                                groupList.clear()
                                groupList.addAll(list)
                                if (groupList.size >= 99) {
                                    mBinding.llNewGroup.visibility = View.INVISIBLE
                                }
                                optionalGroupAdapter.refresh()
                                viewModel.loadGroupIds(stockCode, { checklist ->
                                    checkedIds.clear()
                                    checklist?.forEach {
                                        checkedIds.add(it)
                                    }
                                    optionalGroupAdapter.resetChecked()
                                }, {
                                    LogUtil.logException(it)
                                })
                                mBinding.rvGroupList.layoutManager?.scrollToPosition(0)
                                mBinding.tvRemoveOptional.text = getString(R.string.str_cancel)
                                mBinding.tvRemoveOptional.setTextColor(
                                    ContextCompat.getColorStateList(this@MainActivity, R.color.color_222222)
                                )
                                mBinding.llOptionalLayout.visibility = View.VISIBLE
                            }
                        }, {
                        })
                    }
                } else if (position == 1) {
                    //对比
                    mBinding.bridgeWebView.loadUrl(WebUrls.compareSearchUrl() + stockCode)
                } else if (position == 2) {
                    if (checkLogin(LoginEvent.NONE)) {
                        mBinding.bridgeWebView.loadUrl(WebUrls.notificationSettingUrl() + stockCode)
                    }
                } else if (position == 3) {
                    if (checkLogin(LoginEvent.NONE)) {
                        mBinding.bridgeWebView.loadUrl(
                            WebUrls.sortSettingUrl()
                        )
                    }
                }
            }
        })
    }

    private fun selectPosition(position: Int) {
        // postValue delivers the position to the tabIndexData observer later on the main thread,
        // after this method returns.
        mBinding.vBottomBar.setPosition(position)
        viewModel.tabIndexData.postValue(position)
    }

    override fun onLoginChanged(loginEvent: LoginEvent) {
        // The current token is pushed to the page on every change, whether login or logout. MAIN
        // resumes the tab saved by initBottomBar, RELOAD reloads the page, and MESSAGE opens
        // messages. Other events do nothing.
        callWebMethod(WebUrls.getTokenTab(), PrefsStore.getToken())
        if (loginEvent.isLogin) {
            when (loginEvent.event) {
                LoginEvent.MAIN -> {
                    selectPosition(viewModel.tabIndex)
                }
                LoginEvent.RELOAD -> {
                    mBinding.bridgeWebView.reload()
                }
                LoginEvent.MESSAGE -> {
                    navigate("/Message/Message", this@MainActivity, false)
                }
            }
        } else {
            // Only the OUT event returns to the first tab.
            if (loginEvent.event == LoginEvent.OUT) {
                LogUtil.debug("LoginEvent.OUT : ")
                selectPosition(0)
            }
        }
    }

    private fun selectBottomPosition(position: Int) {
        if (position == 2) {
            val backForwardList = mBinding.bridgeWebView.copyBackForwardList()
            backForwardList.currentIndex
        }
        // Tells the page which tab is selected, using the position JSON.
        callWebMethod(WebUrls.payTab(), WebUrls.toPositionJson(position))
    }

    fun callWebMethod(methodName: String, arg: String, callback: ((String) -> Unit)? = null) {
        // The single string argument is wrapped in a one-element array. The optional callback
        // receives the page's return value.
        mBinding.bridgeWebView.callHandler(methodName, arrayOf(arg), OnReturnValue<String> {
            callback?.invoke(it)
        })
    }

    override fun navigateTo(target: String) {
        // Targets are matched against the WebUrls handler names, and unknown targets are ignored.
        // Login opens the member screen with request code 188, which onActivityResult checks
        // before it reloads. Token expiry is routed to the UI thread and goes through the same
        // path as the EventBus event, with TokenEvent("033").
        when (target) {
            WebUrls.loginTab() -> {
                navigateForResult("/mine/Member", this, false, 188)
            }
            WebUrls.setTab() -> {
                navigate("/mine/Setting", this)
            }
            WebUrls.reloginTab() -> checkLogin(LoginEvent.RELOAD)
            WebUrls.tokenExpiredTab() -> runOnUiThread { onTokenEvent(TokenEvent("033")) }
            WebUrls.aboutTab() -> {
                navigate("/mine/About", this)
            }
        }
    }

    /**
     * Token expiry (server code 033, posted by TokenInterceptor) logs the user out: token and login
     * flag cleared, and the logout event sent to the login observers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenEvent(event: TokenEvent) {
        // This runs on the main thread: the subscriber is declared ThreadMode.MAIN, and navigateTo
        // reaches it through runOnUiThread.
        PrefsStore.saveToken("")
        PrefsStore.saveLoginState(false)
        globalViewModel.mIsLogin.value = LoginEvent(false, LoginEvent.OUT)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData, so the destroyed activity no longer receives
        // token events.
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when the member screen started from navigateTo returns RESULT_OK.
        if (requestCode == 188 &&
            resultCode == RESULT_OK
        ) {
            mBinding.bridgeWebView.reload()
        }
    }

    override fun openUrl(url: String) {
        // The page has left the native flow. The nav state is reset to a non-main page, both bars
        // are hidden, web history navigation goes back to plain goBack, and the main bar is
        // re-enabled.
        runOnUiThread {
            viewModel.rightNavBar.value = RightNavBarModel(0, 0)
            mBinding.vStockBottomBar.visibility = View.GONE
            mBinding.vBottomBar.visibility = View.GONE
            viewModel.enabled = false
            mBinding.vBottomBar.setMainEnable(true)
            updateShadowVisibility()
        }
    }

    override fun setHidden(hidden: HiddenModel) {
        runOnUiThread {
            // hidden == 1 shows both bars, and any other value hides both.
            mBinding.vStockBottomBar.visibility =
                if (hidden.hidden == 1) View.VISIBLE else View.GONE
            mBinding.vBottomBar.visibility =
                if (hidden.hidden == 1) View.VISIBLE else View.GONE
            updateShadowVisibility()
        }
    }

    override fun updateRightNavBar(model: RightNavBarModel) {
        runOnUiThread {
            // The LiveData write runs through runOnUiThread, and the rightNavBar observer then
            // updates the title and bars.
            viewModel.rightNavBar.value = model
        }
    }

    override fun handleCode(model: CodeModel) {
        runOnUiThread {
            // The LiveData write runs through runOnUiThread, and the code observer reads the
            // positional list.
            viewModel.code.value = model
        }
    }

    fun updateShadowVisibility() {
        // The shadow is shown whenever at least one bar is visible. For example, with only the
        // stock bar visible, it stays shown. Call this after any change to bar visibility.
        mBinding.slShadowLayout.visibility =
            if (mBinding.vBottomBar.visibility == View.GONE
                && mBinding.vStockBottomBar.visibility == View.GONE
            ) View.GONE else View.VISIBLE
        mBinding.vShadowView.visibility =
            if (mBinding.vBottomBar.visibility == View.GONE
                && mBinding.vStockBottomBar.visibility == View.GONE
            ) View.GONE else View.VISIBLE
    }
}
