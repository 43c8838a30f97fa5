/*
 * Handles the SMS login step. loadSmsCode asks the server to send a code to the phone, and login
 * posts the phone and code as JSON, then passes the returned token to onSuccess.
 */
package com.obvevo.model_login.viewmodel

import android.text.TextUtils
import app.network2.JsonRequestBuilder
import app.network2.RetrofitClient
import com.obvevo.common.base.BaseViewModel
import com.obvevo.common.config.BaseBean
import com.obvevo.model_login.model.LoginRequestBody
import app.module.login.api.LoginApi

//第4步的ViewModel
class LoginStep4ViewModel:BaseViewModel() {

    fun loadSmsCode(phone:String){
        // Only the request block is passed, so the response is not read here.
        launchToUi({
            requestSmsCode(phone)
        })
    }

    suspend fun requestSmsCode(phone: String):BaseBean<Boolean>{
        RetrofitClient.ensureInitialized()
        return RetrofitClient.createService(LoginApi::class.java).sendSmsCode(phone).await()
    }

    fun login(phone:String,smsCode:String,onSuccess: (token:String) -> Unit,onError: (Throwable) -> Unit){
        launchToUi({
            val dataBean = requestLogin(phone, smsCode)
            val token=dataBean.datas
            val statusCode=dataBean.code
            // 没有token或状态码为"031"时按失败处理
            if (token==null || TextUtils.equals("031", statusCode)) {
                // A missing token or code "031" both count as failure and throw an Exception with
                // no message, so "031" fails even when datas holds a token.
                throw  Exception()
            }
            onSuccess(token)
        }, { onError(it) })
    }

    suspend fun requestLogin(phone:String,smsCode:String):BaseBean<String>{
        val json=JsonRequestBuilder().toRequestBody(LoginRequestBody(phone,smsCode))
        RetrofitClient.ensureInitialized()
        return RetrofitClient.createService(LoginApi::class.java).login(json).await()
    }

}
