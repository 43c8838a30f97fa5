/*
 * Exchanges a WeChat authorization code for a token. loginWithWeChat runs requestWeChatOuth inside
 * launchToUi and passes the token to onSuccess, while a thrown exception goes to onError, carrying
 * the server message when the token is missing.
 */
package com.obvevo.model_login.viewmodel

import com.obvevo.common.base.BaseViewModel
import com.obvevo.common.config.BaseBean
import com.obvevo.model_login.model.WeChatOuthModel
import app.module.login.api.LoginApi
import app.network2.RetrofitClient

///第1步的ViewModel
class LoginStep1ViewModel:BaseViewModel() {

    fun loginWithWeChat(code: String, onSuccess: (String) -> Unit, onError: (Throwable) -> Unit) {
        launchToUi(
            {
                // 调用挂起函数
                val data = requestWeChatOuth(code = code)
                // If datas or its token is null, the call ends in onError.
                data.datas?.token?.let {
                    onSuccess(it)
                } ?: throw Exception(data.message)
            },
            { onError(it) }
        )
    }

    /**
     * RetrofitClient is initialized before the LoginApi service is created, then the call suspends
     * on await until the response arrives.
     */
    suspend fun requestWeChatOuth(code: String?): BaseBean<WeChatOuthModel> {
        // 确保RetrofitClient已正确初始化
        RetrofitClient.ensureInitialized()

        // 使用封装好的客户端创建服务
        return RetrofitClient.createService<LoginApi>(LoginApi::class.java).getWeChatOuth(code).await()
    }

}
