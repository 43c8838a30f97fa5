/*
 * Keeps shared LiveData for login, payment, several string values and user info in one view model.
 * The login state is seeded from stored preferences when the model is created. getUserInfo runs
 * getUserInfoTask through launchToUi and sends the result to the caller's callbacks and the
 * user-info LiveData.
 */
package com.obvevo.business_layer.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.obvevo.business_layer.db.entity.UserInfo
import com.obvevo.business_layer.event.LoginEvent
import com.obvevo.business_layer.event.PayEvent
import com.obvevo.common.base.BaseViewModel
import com.obvevo.common.config.BaseBean

import app.network.OptApi
import app.network2.RetrofitClient
import app.util.PrefsStore

class GlobalViewModel : BaseViewModel() {
    val mIsLogin: MutableLiveData<LoginEvent> = MutableLiveData()

    val mCode: MutableLiveData<String> = MutableLiveData()
    val mState: MutableLiveData<String> = MutableLiveData()
    val mIsPay: MutableLiveData<PayEvent> = MutableLiveData()

    init {
        // setValue delivers synchronously, so the first observer gets a value at once; NONE marks
        // no pending action.
        mIsLogin.setValue(LoginEvent(PrefsStore.getLoginState(false), LoginEvent.NONE))
    }

    val mQrCode: MutableLiveData<String> = MutableLiveData()
    val mBindPhone: MutableLiveData<String> = MutableLiveData()

    private val _UserInfoModel = MutableLiveData<UserInfo?>()
    var mUserInfoModel: LiveData<UserInfo?> = _UserInfoModel
    fun getUserInfo(onSucceed: (UserInfo) -> Unit, onFail: () -> Unit) {
        launchToUi({
            val model = getUserInfoTask().datas
            // Null datas is handled like the error path, so onFail runs and the user-info LiveData
            // keeps its old value.
            if (model == null) {
                onFail()
            } else {
                onSucceed(model)
                // postValue works from any thread, but observers receive the value only after
                // onSucceed has run.
                _UserInfoModel.postValue(model)
            }

        }, {
            onFail()
        })

    }

    suspend fun getUserInfoTask(): BaseBean<UserInfo?> {
        RetrofitClient.ensureInitialized()
        return RetrofitClient.createService(OptApi::class.java)
            .getUserInfo(PrefsStore.getToken())
            .await()
    }
}
