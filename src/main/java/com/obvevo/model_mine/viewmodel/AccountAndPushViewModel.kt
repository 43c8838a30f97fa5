/*
 * Binds a phone number or a WeChat account to the signed-in user, and merges two accounts, through
 * MineApi. Each public method pairs with a suspend request method: the public one runs the request
 * inside launchToUi and sends the result to callbacks, and the request method builds the Retrofit
 * service and reads the stored token. Response codes decide which callback runs. "000" means
 * success and "034" means the account was already bound. Thrown errors reach onError only when
 * they carry a message.
 */
package com.obvevo.model_mine.viewmodel

import app.network2.JsonRequestBuilder
import app.network2.RetrofitClient
import app.common.LogUtil
import app.util.PrefsStore
import app.core.mine.api.MineApi
import com.obvevo.common.base.BaseViewModel
import com.obvevo.common.config.BaseBean
import com.obvevo.model_mine.model.BindPhoneRequestBody
import com.obvevo.model_mine.model.BindingPhoneModel
import com.obvevo.model_mine.model.BindingWxModel

class AccountAndPushViewModel : BaseViewModel() {

    /**
     * Only "000", "500" and "034" call a callback. Any other code calls none, and a "500" with a
     * null message is also silent.
     */
    fun bindingPhone(code:String,phone:String,smsCode:String,onSuccess:(BindingPhoneModel?)->Unit,onBind:(BindingPhoneModel?)->Unit,onError:(String)->Unit) {
        launchToUi({
            val phoneBean = requestBindPhone(code, phone, smsCode)
            val datas = phoneBean.datas
            when (phoneBean.code){
                "000" -> {
                    //成功
                    onSuccess(datas)
                }
                "500" ->{
                    //错误
                    phoneBean.message?.let { onError(it) }
                }
                "034" ->{
                    //已绑定过手机号
                    onBind(datas)
                }
            }
        }, {
            // The second block of launchToUi gets the thrown error. A null message means no
            // callback runs.
            it.message?.let { it1 -> onError(it1) }
        })
    }
    /**
     * The JSON body holds only phone and smsCode. The code argument and the stored token are
     * passed to bindPhone as separate arguments.
     */
    suspend fun requestBindPhone(code:String,phone: String, smsCode: String):BaseBean<BindingPhoneModel>{
        val requestbody = JsonRequestBuilder().toRequestBody(BindPhoneRequestBody(phone,smsCode))
        // Runs before createService on every request, so the service is built from an initialized
        // client.
        RetrofitClient.ensureInitialized()
        val token = PrefsStore.getToken()
        val api = RetrofitClient.createService(MineApi::class.java)
        return api.bindPhone(code,requestbody,token).await()
    }
    /**
     * 绑定微信
     */
    fun bindingWx(code:String,onSuccess:(BindingWxModel?)->Unit,onBind:(BindingWxModel?)->Unit,onError:(String)->Unit){
        LogUtil.debug(" bindwx")
        launchToUi({
            val wxBean = requestBindWx(code)
            val datas = wxBean.datas
            // Unlike bindingPhone, any code other than "000" and "034" is routed to onError.
            when(wxBean.code){
                "000" ->{
                    onSuccess(datas)
                }  //绑定成功
                "034" ->{
                    onBind(datas)// 之前绑定过微信
                }
                else -> {
                    //其他错误
                    wxBean.message?.let { onError(it) }
                }
            }
        },{
            it.message?.let { it1 -> onError(it1) }
        })
    }
    suspend fun requestBindWx(wxCode:String):BaseBean<BindingWxModel>{
        RetrofitClient.ensureInitialized()
        val token = PrefsStore.getToken()
        val api = RetrofitClient.createService(MineApi::class.java)
        return api.bindWx(wxCode,token).await()
    }
    /**
     * 账号合并
     */
    fun mergeUser(mergeUserToken:String,onSuccess:(String?)->Unit,onError:(Throwable)->Unit){
        launchToUi({
            onSuccess(requestMergeUser(mergeUserToken).datas)
        },{
            onError(it)
        })
    }
    suspend fun requestMergeUser(token:String):BaseBean<String>{
        RetrofitClient.ensureInitialized()
        val usertoken = PrefsStore.getToken()
        val api = RetrofitClient.createService(MineApi::class.java)
        // Sends the token of the account being merged first and the signed-in user's stored token
        // second.
        return api.mergeUser(token,usertoken).await()
    }
}
