/*
 * Fetches the membership type and goods list and creates Alipay and WeChat payment orders. Each
 * public method runs a suspend fetch inside launchToUi, which takes a success block and a failure
 * block, and returns the result by callback or by LiveData. The VIP type and goods requests read
 * the token from PrefsStore, while the pay requests take it from the caller.
 */
package com.obvevo.model_mine.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.util.PrefsStore
import app.network2.RetrofitClient
import app.common.mine.api.ApiService
import com.obvevo.common.base.BaseViewModel
import com.obvevo.common.config.BaseBean
import com.obvevo.model_mine.model.AliOrder
import com.obvevo.model_mine.model.GoodsModel
import com.obvevo.model_mine.model.VipTypeModel
import com.obvevo.model_mine.model.WXOrder

class MemberViewModel : BaseViewModel() {
    val goodsList = MutableLiveData<ArrayList<GoodsModel>?>()

    /**
     * Reports by callback rather than LiveData. onSucceed runs only when the response has non-null
     * datas, and onFail runs both when datas is null and when the failure block runs.
     */
    fun getVipType(onSucceed: ((VipTypeModel) -> Unit), onFail: () -> Unit) {
        launchToUi({
            fetchVipType().datas?.let {
                onSucceed.invoke(it)
            } ?: run {
                onFail.invoke()
            }
        }, {
            onFail()
        })
    }

    suspend fun fetchVipType(): BaseBean<VipTypeModel> = RetrofitClient.ensureInitialized().createService(ApiService::class.java).vipType(PrefsStore.getToken()).await()

    /**
     * Calling goodsList() writes into the goodsList property of the same name. The failure block
     * is empty, so on error the previous list stays and nothing is logged.
     */
    fun goodsList(type: String = "1") {
        launchToUi({
            goodsList.value = fetchGoodsList(type).datas
        }, { })
    }

    suspend fun fetchGoodsList(type: String): BaseBean<ArrayList<GoodsModel>> = RetrofitClient.ensureInitialized().createService(ApiService::class.java).goodsList(type, PrefsStore.getToken()).await()

    val payResult = MutableLiveData<String>()
    fun aliPay(goodId: String, token: String) {
        launchToUi({
            fetchAliOrder(goodId, token).apply {
                // Only the order body string is posted, and a response without datas posts null.
                payResult.value = this.datas?.body
                Log.e("pay", "value ： $this")
            }
        }, {
            Log.e("launch", "失败 ： ${it.message}")
        })
    }

    suspend fun fetchAliOrder(goodId: String, token: String): BaseBean<AliOrder> = RetrofitClient.ensureInitialized().createService(ApiService::class.java).aliOrder(goodId, token).await()

    val wxOrder = MutableLiveData<WXOrder>()
    fun wechatPay(goodId: String, token: String) {
        launchToUi({
            fetchWxOrder(goodId, token).apply {
                // Posts the whole WXOrder, or null when datas is missing.
                wxOrder.value = this.datas
                Log.e("pay", "value ： ${this.datas}")
            }
        }, {
            Log.e("launch", "失败 ： ${it.message}")
        })
    }

    suspend fun fetchWxOrder(goodId: String, token: String): BaseBean<WXOrder> = RetrofitClient.ensureInitialized().createService(ApiService::class.java).wxOrder(goodId, token).await()
}
