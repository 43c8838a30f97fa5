/*
 * Builds one shared Retrofit instance whose base URL is picked by AppConfig's environment from
 * four URLs stored by setBaseUrls, and whose OkHttp client carries the registered interceptors.
 * Callers must run AppConfig.init, setBaseUrls and any addInterceptors before ensureInitialized,
 * and ensureInitialized before createService; once built, later changes to URLs or interceptors
 * have no effect.
 */
package app.network2

import android.util.Log
import app.config.AppConfig
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit

object RetrofitClient {

    class HttpLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            Log.i("HttpInterceptor", message)
        }
    }

    // 各环境的 baseUrl
    private lateinit var mDev: String
    private lateinit var mTest: String
    private lateinit var mPro: String
    private lateinit var mProTest: String

    /**
     * 设置baseUrls
     * @param dev String
     * @param test String
     * @param pro String
     * @param pro_test String
     */
    fun setBaseUrls(dev: String, test: String, pro: String, pro_test: String) {
        mDev = dev
        mTest = test
        mPro = pro
        mProTest = pro_test
    }

    /**
     * Throws if AppConfig.init or setBaseUrls has not run, as the properties read here are
     * lateinit; Retrofit also rejects a base URL whose path lacks a trailing slash.
     */
    private fun getBaseUrl(): String {
        return when (app.config.AppConfig.mEnvironment) {
            app.config.AppConfig.Environment.ENV_DEV -> mDev
            app.config.AppConfig.Environment.ENV_TEST -> mTest
            app.config.AppConfig.Environment.ENV_PRO_TEST -> mProTest
            app.config.AppConfig.Environment.ENV_PRO -> mPro
        }
    }

    private val interceptors = mutableListOf<Interceptor>()
    fun addInterceptors(vararg interceptor: Interceptor) {
        interceptor.forEach { interceptors.add(it) }
    }


    /**
     * Builds only on the first call, so it may be called repeatedly.
     */
    fun ensureInitialized(): RetrofitClient {
        if (!this::mRetrofit.isInitialized) {
            buildRetrofit()
        }
        return this
    }

    private lateinit var mRetrofit: Retrofit

    fun <S> createService(service: Class<S>): S {
        // Throws UninitializedPropertyAccessException before ensureInitialized has built the
        // instance.
        return mRetrofit.create(service)
    }


    private fun buildRetrofit() {
        mRetrofit = Retrofit.Builder()
            .apply {
                baseUrl(getBaseUrl())
                addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                addCallAdapterFactory(com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory())
                client(buildHttpClient())
            }
            .build()
    }

    private fun buildHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .apply {
                //设置网络请求的超时时间为30秒
                connectTimeout(30000, TimeUnit.MILLISECONDS)
                readTimeout(30000,TimeUnit.MILLISECONDS)
                writeTimeout(30000, TimeUnit.MILLISECONDS)
                // Registered interceptors run in the order added, ahead of the debug logger, which
                // therefore logs requests after their changes.
                interceptors.forEach { addInterceptor(it) }
                if (app.config.AppConfig.isDebug) {
                    // 日志打印调试
                    addInterceptor(HttpLoggingInterceptor(HttpLogger()).apply {
                        level = HttpLoggingInterceptor.Level.BODY
                    })
                }
            }
            .build()

    }

}
