/*
 * Declares the Retrofit calls that link a phone number or a WeChat account to the logged-in user.
 * The bind calls can answer 034 when the phone or WeChat account already belongs to another
 * account. mergeUser then takes a merge token and returns the token of the merged account. Each
 * call returns a Deferred of BaseBean for a coroutine to await.
 */
package app.core.mine.api

import com.obvevo.common.config.BaseBean
import com.obvevo.model_mine.model.BindingPhoneModel
import com.obvevo.model_mine.model.BindingWxModel

import kotlinx.coroutines.Deferred

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * sendSmsCode is the only call here without the token header. bindPhone sends both the code query
 * and the JSON body.
 */
interface MineApi {

    /**
     * 发送短信验证码（绑定手机号）
     * /api/v2/login/app/smsCode ?phone=13800138000
     */
    @GET("/api/v2/login/app/smsCode")
    fun sendSmsCode(@Query("phone") phone: String): Deferred<BaseBean<Boolean>>

    /**
     * 绑定手机号：000 成功，034 手机号已属于其他账号（可合并），500 验证码错误
     * body 参数：{"phone":"13800138000","smsCode":"1234"}
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/api/v2/user/bindPhone")
    fun bindPhone(@Query("code") code: String, @Body body: RequestBody, @Header("token") token: String): Deferred<BaseBean<BindingPhoneModel>>

    /**
     * 绑定微信：000 成功，034 该微信已属于其他账号（可合并）
     * /api/v2/user/bindWx ?code=
     */
    @GET("/api/v2/user/bindWx")
    fun bindWx(@Query("code") code: String, @Header("token") token: String): Deferred<BaseBean<BindingWxModel>>

    /**
     * 账号合并，返回合并后账号的token
     * /api/v2/user/merge ?mergeToken=
     */
    @GET("/api/v2/user/merge")
    fun mergeUser(@Query("mergeToken") mergeToken: String, @Header("token") token: String): Deferred<BaseBean<String>>
}
