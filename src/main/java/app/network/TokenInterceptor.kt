/*
 * Inspects each response body without consuming it and posts a TokenEvent on the default EventBus
 * when the JSON envelope's code is 033. The response itself is returned unchanged.
 */
package app.network

import android.text.TextUtils

import com.obvevo.business_layer.event.TokenEvent
import com.obvevo.common.config.BaseBean
import com.google.gson.Gson
import com.google.gson.JsonParseException

import okhttp3.Interceptor
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

import java.nio.charset.Charset

/**
 * 检查返回码，返回码为033时发送TokenEvent
 */

class TokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val source = response.body?.source()
        // Asks for the whole body, so the buffer holds all of it and not just what has arrived so
        // far.
        source?.request(Long.MAX_VALUE)
        val buffer = source?.buffer() //获取整个读取内容的buffer
        var string: String? =null
        if (buffer != null) {

            // Reading a clone leaves the original buffer intact for whoever reads the body later.
            string = buffer.clone().readString( Charset.forName("UTF-8"))
        }
        // A body that is not a JSON object (an HTML error page, an array, plain text) carries no code.
        val baseBean = try { Gson().fromJson(string, BaseBean::class.java) } catch (e: JsonParseException) { null }
        if (baseBean != null && TextUtils.equals(baseBean.code, "033")) {
            // token过期
            EventBus.getDefault().post(TokenEvent(baseBean.code))

        }
        return response
    }
}
