/*
 * Creates Alipay and WeChat payment orders and publishes them through LiveData for the UI to
 * observe. aliPay posts only the order body string to payResult, and wechatPay posts the whole
 * WXOrder to wxOrder. Both take the token from the caller, and on failure they only log, leaving
 * the LiveData unchanged.
 */
package com.obvevo.model_mine.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.network2.RetrofitClient
import app.common.mine.api.ApiService
import com.obvevo.common.base.BaseViewModel
import com.obvevo.common.config.BaseBean
import com.obvevo.model_mine.model.AliOrder
import com.obvevo.model_mine.model.WXOrder

class PayTypeViewModel : BaseViewModel() {
    val payResult = MutableLiveData<String>()
    fun aliPay(goodId: String, token: String) {
        launchToUi({
            fetchAliOrder(goodId, token).apply {
                payResult.value = this.datas?.body
                Log.e("pay", "value ： $this")
            }
        }, {
            Log.e("launch", "失败 ： ${it.message}")
        })
    }

    /**
     * Builds the API service on every call and suspends until the order response arrives.
     */
    suspend fun fetchAliOrder(goodId: String, token: String): BaseBean<AliOrder> = RetrofitClient.ensureInitialized().createService(ApiService::class.java).aliOrder(goodId, token).await()

    val wxOrder = MutableLiveData<WXOrder>()
    fun wechatPay(goodId: String, token: String) {
        launchToUi({
            fetchWxOrder(goodId, token).apply {
                wxOrder.value = this.datas
                Log.e("pay", "value ： ${this.datas}")
            }
        }, {
            Log.e("launch", "失败 ： ${it.message}")
        })
    }

    suspend fun fetchWxOrder(goodId: String, token: String): BaseBean<WXOrder> = RetrofitClient.ensureInitialized().createService(ApiService::class.java).wxOrder(goodId, token).await()

}
