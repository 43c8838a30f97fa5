/*
 * Sends a phone verification token to the login API and reports the outcome through callbacks.
 * requestVerify builds the JSON body and makes the call, and verifyPhone runs it through
 * launchToUi, so a failed request reaches onError with the exception's message.
 */
package com.obvevo.model_login.viewmodel

import androidx.lifecycle.MutableLiveData
import app.network2.JsonRequestBuilder
import app.network2.RetrofitClient
import com.obvevo.common.base.BaseViewModel
import com.obvevo.common.config.BaseBean
import com.obvevo.model_login.model.TokenRequestBody
import app.module.login.api.LoginApi

//第2步的ViewModel
class LoginStep2ViewModel:BaseViewModel() {

    //监听是否在校验
    val verifying= MutableLiveData<Boolean>()

    init {
        // Gives observers a defined false value before any verification starts.
        verifying.value= false
    }

    //校验手机号，有数据时回调成功，否则回调服务端消息
    fun verifyPhone(verifyToken: String, onSuccess: (String) -> Unit, onError: (String?) -> Unit) {
        launchToUi(
            {
                val data = requestVerify(verifyToken)
                val result = data.datas
                if (result!=null) {
                    onSuccess(result)
                } else {
                    onError(data.message)
                }
            },
            { onError(it.message) }
        )
    }

    suspend fun requestVerify(verifyToken: String): BaseBean<String> {
        // Wraps the token in TokenRequestBody and serializes it to a JSON request body before the
        // service is created.
        val json=JsonRequestBuilder().toRequestBody(TokenRequestBody(verifyToken))
        RetrofitClient.ensureInitialized()
        return RetrofitClient.createService(LoginApi::class.java)
            .verifyPhone(json,"https://203.0.113.10:9090/api/v2/login/app/phone/verify")
            .await()
    }

}
