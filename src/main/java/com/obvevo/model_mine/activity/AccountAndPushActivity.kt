/*
 * Shows and edits the account's phone and WeChat bindings, and handles logout and entry to push
 * settings. The displayed state comes from a Room user-info Flow: the global view model fetches
 * fresh user info and writes it into the DAO, and the DAO then re-emits to redraw the rows.
 * Binding results come in through shared LiveData on the global view model: mQrCode starts phone
 * binding and mCode starts WeChat binding, but mCode only does so while mState is "bind". When the
 * server reports that the binding belongs to another account, BindDialog offers a merge. A merge
 * replaces the stored token and resets the push alias.
 */
package com.obvevo.model_mine.activity

import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvevo.business_layer.base.BaseActivity
import com.obvevo.business_layer.db.AppDatabase
import com.obvevo.business_layer.event.LoginEvent
import com.obvevo.common_ui.view.TitleBar
import com.obvevo.model_mine.R
import com.obvevo.model_mine.databinding.ActivityAccountAndPushBinding
import com.obvevo.model_mine.viewmodel.AccountAndPushViewModel
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.umeng.message.IUmengCallback
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import thirdparty.app.binding.BindingIds
import app.common.LogUtil
import app.databinding.DataBindingConfig
import app.util.PrefsStore
import ui.dialog.BindDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged

@Route(path = "/mine/Setting")
class AccountAndPushActivity : BaseActivity<ActivityAccountAndPushBinding, AccountAndPushViewModel>() {

    /**
     * Phone number bound during this screen's lifetime. The phone row prefers it over the global
     * user model, which may still hold the older number. An empty string means nothing has been
     * bound here yet.
     */
    var phone : String = ""

    /**
     * Supplies the layout, the binding variable id for the view model, and the view model class
     * that the base activity uses to build the binding.
     */
    override fun getDataBindingConfig(): DataBindingConfig<AccountAndPushViewModel> {
        return DataBindingConfig(
            R.layout.activity_account_and_push,
            BindingIds.vm,
            AccountAndPushViewModel::class.java
        )
    }

    override fun initData() {

        mBinding.titleBar.setTitleWithRightIcon(
            getString(R.string.str_account_and_push),
            R.drawable.icon_title_bar_back, R.drawable.icon_more
        )
        mBinding.titleBar.setOnTitleBarClickListener(object : TitleBar.ClickListener {
            override fun onTargetClick(clickType: TitleBar.ClickTarget) {
                if (clickType === TitleBar.ClickTarget.LEFT_ICON) {
                    finish()
                }
            }
        })
        // Logout clears the token and login flag and blanks mCode and mState so that their
        // observers have nothing to bind. It then turns off push and empties the message table on
        // the IO dispatcher before closing the screen.
        mBinding.outLayout.setOnClickListener {
            PrefsStore.saveToken("")
            PrefsStore.saveLoginState(false)
            mGlobalViewModel.mIsLogin.setValue(LoginEvent(false, LoginEvent.OUT))
            mGlobalViewModel.mCode.setValue("")
            mGlobalViewModel.mState.setValue("")
            PrefsStore.savePushSetting(false)
            // Both callbacks are empty, so logout goes on whether or not disabling push succeeds.
            PushAgent.getInstance(this).disable(object : IUmengCallback {
                override fun onSuccess() {

                }

                override fun onFailure(s: String?, s1: String?) {
                }
            })
            showToast("注销成功")
            setLoadingState(3)
            val msgDao = AppDatabase.getInstance().getMessageDao()
            launch({
                msgDao.deleteAll()
            }, Dispatchers.IO)
            finish()
        }
        val dao = AppDatabase.getInstance().getUserInfoDao()

        // distinctUntilChanged drops an emission equal to the previous one, so writing an
        // unchanged row does not redraw the screen.
        val userInfoFlow = dao.observeUserInfo().distinctUntilChanged()
        launch({
            userInfoFlow.collect { user ->
                if (user != null) {
                    // A null phone is passed as unbound. updatePhoneBinding then shows the hint
                    // string and ignores the empty text. A non-null unionId marks WeChat as bound
                    // and shows the nickname.
                    updatePhoneBinding(user.phone != null, if (user.phone != null) user.phone else "")
                    updateWechatBinding(user.unionId != null, if (user.unionId != null) user.nickName else "")
                    if (user.unionId != null){
                        // Writing mCode fires the mCode observer below, which only calls bindingWx
                        // while mState is "bind".
                        mGlobalViewModel.mCode.value = user.unionId
                    }
                }
            }
        })
        // On success, inserts the user when the table has no row and updates it otherwise. Either
        // write makes the Flow above emit. Failures are ignored, and the cached row stays on
        // screen.
        mGlobalViewModel.getUserInfo({
            launch({
                if (dao.getUserInfo() == null) {
                    dao.insertUserInfos(it)
                } else {
                    dao.updateUserInfo(it)
                }
            }, Dispatchers.IO)
        }, {

        })
        // Authorization starts only for an account with no unionId. The "bind" state is the same
        // value the mCode observer checks in mState.
        mBinding.wechatLayout.setOnClickListener {
            if(mGlobalViewModel.mUserInfoModel.value!!.unionId == null){
                val wxApi = getWxApi()
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "bind"
                wxApi.sendReq(req)
            }
        }
        // An empty value is ignored. This matters because the observer resets the value to ""
        // after each request, so the reset fires the observer again but does nothing.
        mGlobalViewModel.mQrCode.observe(this, {
            LogUtil.debug("mQrCode : $it")
            if (!TextUtils.isEmpty(it)){
                // The success callback gets null or a user model. With null, the number typed into
                // mBindPhone is shown. With a model, its phone is shown. The second callback means
                // the number belongs to another account, and the third gets an error text.
                viewModel.bindingPhone(mGlobalViewModel.mCode.value?:"", mGlobalViewModel.mBindPhone.value!!, it, {
                    // 绑定成功
                    if (it == null){
                        updatePhoneBinding(true, mGlobalViewModel.mBindPhone.value)
                        val value = mGlobalViewModel.mBindPhone.value
                        if (value != null) {
                            phone = value
                        }
                    }else{
                        updatePhoneBinding(true, it.phone)
                        phone = it.phone
                    }
                }, {
                    // 需要合并
                    LogUtil.debug("merge : " + mGlobalViewModel.mBindPhone.value)
                    val bindDialog = BindDialog(this)
                    bindDialog.setOnBindDialogClickListener(object : BindDialog.BindDialogListener {
                        override fun onCancel() {
                            bindDialog.dismiss()
                        }

                        override fun onMerge() {
                            // A non-null token from the merge replaces the stored one. The push
                            // alias is then set again because the merge can change the user id.
                            viewModel.mergeUser(it!!.mergeToken, { token ->
                                if (token != null) {
                                    PrefsStore.saveToken(token)
                                    updatePhoneBinding(true, it.phone)
                                    updatePushAlias(0)
                                }
                            }, {
                                showToast(it?.message + "")
                            })
                            bindDialog.dismiss()
                        }
                    })
                    // The dialog texts are filled after show(). Type true labels it as a phone
                    // merge and fills in the other account's phone, VIP days and capital count.
                    bindDialog.show()
                    bindDialog.setTypeText(true)
                    bindDialog.setNameText(true, it!!.phone)
                    bindDialog.setVipDaysText(it.thisVip, it.otherVip)
                    bindDialog.setStockNumberText(it.capitalNum)
                }, {
                    showToast(it)
                })
                mGlobalViewModel.mQrCode.postValue("")
            }
        })
        // An unbound phone opens the bind screen. A bound one opens the change screen with the
        // current number, for example a number bound just now rather than the older one held in
        // mUserInfoModel.
        mBinding.phoneLayout.setOnClickListener {
            if(mGlobalViewModel.mUserInfoModel.value!!.phone == null){
                navigate("/mine/BindPhone", this)
            }else{
                val currentPhone = if (TextUtils.isEmpty(phone)){
                    mGlobalViewModel.mUserInfoModel.value!!.phone
                }else{
                    phone
                }
                LogUtil.debug("phont : " + currentPhone)
                ARouter.getInstance().build("/mine/ChangeBindPhone").withString("phone", currentPhone).navigation()
            }
        }
        mBinding.publicLayout.setOnClickListener {
            navigate("/mine/PushSetting", this)
        }
        // Runs for every mCode change, including the one made by the user-info Flow, but calls
        // bindingWx only while mState equals "bind".
        mGlobalViewModel.mCode.observe(this, { code ->
            if (TextUtils.equals(mGlobalViewModel.mState.value, "bind")) {
                viewModel.bindingWx(code, {
                    LogUtil.debug(code.toString())
                    updateWechatBinding(true, it!!.nickName)
                }, {
                    // Same merge dialog as the phone path. Type false shows the other account's
                    // WeChat nickname instead of a phone.
                    val bindDialog = BindDialog(this)
                    bindDialog.setOnBindDialogClickListener(object : BindDialog.BindDialogListener {
                        override fun onCancel() {
                            bindDialog.dismiss()
                        }

                        override fun onMerge() {
                            viewModel.mergeUser(it!!.mergeToken, { token ->
                                if (token != null) {
                                    PrefsStore.saveToken(token)
                                    updateWechatBinding(true, it.nickName)
                                    updatePushAlias(1)
                                }
                                LogUtil.debug("token :${code}")
                            }, {
                                LogUtil.debug("token :${it?.message}")
                            })
                            bindDialog.dismiss()
                        }
                    })
                    bindDialog.show()
                    bindDialog.setTypeText(false)
                    bindDialog.setNameText(false, it!!.nickName)
                    bindDialog.setVipDaysText(it.thisVip, it.otherVip)
                    bindDialog.setStockNumberText(it.capitalNum)
                }, {
                    showToast(it)
                    LogUtil.debug(it)
                })
                // Clearing mState makes later mCode writes, such as each Flow emission, skip
                // binding until a new authorization sets the state again.
                mGlobalViewModel.mState.postValue("")
            }
        })
    }

    /**
     * 改变推送别名
     */
    fun updatePushAlias(type: Int) {
        // Fetches the current user and deletes the "Android" alias for its id. Only inside that
        // delete callback does it set the alias again, so the set always runs after the delete has
        // finished. Failures are only logged.
        mGlobalViewModel.getUserInfo({
            val mPushAgent = PushAgent.getInstance(this)
            mPushAgent.deleteAlias(it.id, "Android",
                object : UTrack.ICallBack {
                    override fun onMessage(isSuccess: Boolean, message: String) {
                        LogUtil.debug(isSuccess.toString() + " ， " + message)
                        mPushAgent.setAlias(it.id, "Android",
                            object : UTrack.ICallBack {
                                override fun onMessage(isSuccess: Boolean, message: String) {
                                    LogUtil.debug(isSuccess.toString() + " ， " + message)
                                    if (!isSuccess) {
                                        LogUtil.debug("shibai " + message + it.id)
                                    } else {
                                        LogUtil.debug("绑定成功 " + it.id)
                                    }
                                }
                            })
                    }
                })
        }, {

        })
    }

    /**
     * 更新微信绑定
     */
    fun updateWechatBinding(isBind: Boolean, name: String?) {
        // A bound account gets the grey color and an unbound one the orange color.
        mBinding.tvUserName.setTextColor(
            ContextCompat.getColor(
                this,
                if (isBind) R.color.color_6b748b else R.color.color_ff9626
            )
        )
        if (isBind) {
            if (name != null){
                // Names longer than 7 characters are cut. For example, a 10-character name shows
                // its first 7 characters followed by "...". A bound call with a null name keeps
                // whatever text was there before.
                if(name.length > 7){
                    mBinding.tvUserName.text = name.substring(0, 7) + "..."
                }else{
                    mBinding.tvUserName.text = name
                }
            }
        } else {
            mBinding.tvUserName.text = "未绑定"
        }
        // The WeChat icon is shown only while unbound, as the cue to tap and bind. INVISIBLE keeps
        // its space in the layout.
        mBinding.wechatIcon.visibility = if (isBind) View.INVISIBLE else View.VISIBLE
    }

    /**
     * 更新电话
     */
    fun updatePhoneBinding(isBind: Boolean, phone: String?) {
        mBinding.tvPhoneNumber.setTextColor(
            ContextCompat.getColor(
                this,
                if (isBind) R.color.color_6b748b else R.color.color_ff9626
            )
        )
        // When bound, the given phone is shown as it is. Otherwise the bind hint string replaces
        // it.
        mBinding.tvPhoneNumber.text = if (isBind) phone else getString(R.string.str_phone_bind_hint)
    }
}
