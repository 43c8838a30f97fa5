/*
 * Declares the Retrofit calls that obtain a login without a token: exchanging a WeChat code,
 * sending an SMS code, logging in with phone and code, and verifying the device's number. Each
 * call returns a Deferred of BaseBean that a coroutine awaits. No call here sends a token header.
 */
package app.module.login.api

import com.obvevo.common.config.BaseBean
import com.obvevo.model_login.model.WeChatOuthModel

import kotlinx.coroutines.Deferred

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface LoginApi {

    /**
     * 微信授权码换取用户和token
     * /api/v2/login/app/wechat ?code=
     */
    @GET("/api/v2/login/app/wechat")
    fun getWeChatOuth(@Query("code") code: String?): Deferred<BaseBean<WeChatOuthModel>>

    /**
     * 发送短信验证码
     * /api/v2/login/app/smsCode ?phone=13800138000
     */
    @GET("/api/v2/login/app/smsCode")
    fun sendSmsCode(@Query("phone") phone: String): Deferred<BaseBean<Boolean>>

    /**
     * 手机号+验证码登录，返回token
     * body 参数：{"phone":"13800138000","smsCode":"1234"}
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/api/v2/login/app/phone")
    fun login(@Body body: RequestBody): Deferred<BaseBean<String>>

    /**
     * 本机号码校验，地址由调用方给出
     * body 参数：{"token":"..."}
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST
    fun verifyPhone(@Body body: RequestBody, @Url url: String): Deferred<BaseBean<String>>
}
