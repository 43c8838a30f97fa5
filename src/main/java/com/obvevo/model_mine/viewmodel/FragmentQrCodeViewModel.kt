/*
 * Asks the server to send an SMS code to a phone number through MineApi.
 */
package com.obvevo.model_mine.viewmodel

import app.network2.RetrofitClient
import app.core.mine.api.MineApi
import com.obvevo.common.base.BaseViewModel
import com.obvevo.common.config.BaseBean

class FragmentQrCodeViewModel : BaseViewModel() {

    /**
     * Ignores the Boolean result, and passes no error block to launchToUi.
     */
    fun loadSmsCode(phone:String){
        launchToUi({
            requestSmsCode(phone)
        })
    }
    suspend fun requestSmsCode(phone:String): BaseBean<Boolean>{
        RetrofitClient.ensureInitialized()
        val api = RetrofitClient.createService(MineApi::class.java)
        return api.sendSmsCode(phone).await()
    }
}
