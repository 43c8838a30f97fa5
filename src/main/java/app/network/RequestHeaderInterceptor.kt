/*
 * Adds a requestFrom header of Android to every request before passing it down the OkHttp chain.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response

class RequestHeaderInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .addHeader("requestFrom","Android").build()
        return chain.proceed(request)
    }
}
