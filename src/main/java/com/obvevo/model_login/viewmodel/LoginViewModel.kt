/*
 * Holds state shared by the login pages: observable step numbers, with currentStep starting at 0,
 * the entered phone kept private behind setPhone and getPhone, and a phone history list.
 */
package com.obvevo.model_login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvevo.common.base.BaseViewModel

//登录流程，但是所有登录页的主要ViewModel
class LoginViewModel:BaseViewModel() {

    val stepIndex=MutableLiveData<Int>()
    fun setStepIndex(value:Int){
        stepIndex.value=value
    }


    private val phone=MutableLiveData<String>()
    fun setPhone(value:String){
        phone.value=value
    }
    /**
     * Returns null until setPhone has been called.
     */
    fun getPhone():String?{
        return phone.value
    }

    //步骤监听
    val currentStep=MutableLiveData<Int>()

    init {
        currentStep.value = 0
    }

    //手机号码历史记录
    val phoneHistory= mutableListOf<String>()


}
