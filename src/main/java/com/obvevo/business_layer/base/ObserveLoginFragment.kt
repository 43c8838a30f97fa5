/*
 * Fragment base for screens that react to login: it observes the shared login LiveData and runs
 * the login sequence. loadUserInfoAndLogin stores the token and fetches the user profile. Then
 * bindPushAlias re-registers the push alias and, on success, publishes a LoginEvent and closes the
 * host activity. Meanwhile saveUserInfo upserts the profile into the local database on the IO
 * dispatcher.
 */
package com.obvevo.business_layer.base

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.obvevo.business_layer.R
import com.obvevo.business_layer.db.AppDatabase
import com.obvevo.business_layer.db.entity.UserInfo
import com.obvevo.business_layer.event.LoginEvent
import app.common.LogUtil
import app.util.PrefsStore
import com.umeng.message.IUmengCallback
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import kotlinx.coroutines.Dispatchers

abstract class ObserveLoginFragment<VB : ViewDataBinding, VM : ViewModel> : BaseFragment<VB, VM>() {
    override fun initView() {
        super.initView()
        // Must come before observe, since globalViewModel is lateinit and stays unset until this
        // call.
        initGlobalViewModel()
        globalViewModel.mIsLogin.observe(this, Observer {
            onLoginChanged(it)
        })
    }
    abstract fun onLoginChanged(loginEvent: LoginEvent)
    override fun onDestroyView() {
        super.onDestroyView()
    }
    fun loadUserInfoAndLogin(token: String, event: Int) {
        PrefsStore.saveToken(token)
        globalViewModel.getUserInfo(
            {
                // Both steps run only on success; the alias uses the user id, or an empty string
                // when the id is null.
                bindPushAlias(it.id.orEmpty(), token, event)
                saveUserInfo(it)
            },
            {
                showToast(getString(R.string.str_err_get_user_info))
            })
    }
    // Replaces the push alias with the user id, then marks the user as logged in.
    fun bindPushAlias(id: String, token: String, event: Int) {
        val pushAgent = PushAgent.getInstance(mActivity)
        // setAlias is issued inside the delete callback, so it runs only after deleteAlias
        // answers, whether or not the deletion succeeded.
        pushAgent.deleteAlias(id, "Android", UTrack.ICallBack { isSuccess, message ->
            LogUtil.debug("$isSuccess ， $message")
            pushAgent.setAlias(id, "Android", UTrack.ICallBack { isSuccess, message ->
                LogUtil.debug("$isSuccess ， $message")
                // Moves to the UI thread before toasting, setting LiveData.value and finishing,
                // because value must be set on the main thread.
                mActivity.runOnUiThread {
                    if (!isSuccess) {
                        showToast(getString(R.string.str_err_get_user_info))
                    } else {
                        PrefsStore.saveLoginState(true)
                        globalViewModel.mIsLogin.value = LoginEvent(true, event)
                        pushAgent.enable(object : IUmengCallback {
                            override fun onSuccess() {
                                PrefsStore.savePushSetting(true)
                            }
                            override fun onFailure(s: String?, s1: String?) {
                            }
                        })
                        // Finishes without waiting for the enable callback, so the push setting is
                        // saved only if enable later succeeds.
                        mActivity.finish()
                    }
                }
            })
        })
    }
    fun saveUserInfo(info: UserInfo) {
        val userDao = AppDatabase.getInstance().getUserInfoDao()
        this.launch(
            {
                val userInfo = userDao.getUserInfo()
                // Inserts when no stored row exists and otherwise updates it; because this runs on
                // Dispatchers.IO, the job is not cancelled in onDestroy.
                if (userInfo == null) {
                    userDao.insertUserInfos(info)
                } else {
                    userDao.updateUserInfo(info)
                }
            }, Dispatchers.IO
        )
    }
}
