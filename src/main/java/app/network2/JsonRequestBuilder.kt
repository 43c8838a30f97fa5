/*
 * Serializes any value or list to JSON with a fresh Gson and wraps it as a UTF-8 JSON request body
 * for OkHttp.
 */
package app.network2

import app.common.LogUtil
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class JsonRequestBuilder {

    fun <T> toRequestBody(parameter: T): RequestBody {
        // Only this path logs the serialized JSON, at debug level.
        val toJson= Gson().toJson(parameter)
        LogUtil.instance.debug("toJson $toJson")
        return toJson.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
    }

    fun <T> toListRequestBody(parameterList: List<T>): RequestBody {
        return Gson().toJson(parameterList).toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
    }

}
