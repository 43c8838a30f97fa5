/*
 * Holds screen state for binding a phone: a selected-state number, the current input text, and the
 * phones that an SMS code was sent to.
 */
package com.obvevo.model_mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvevo.common.base.BaseViewModel

class BindPhoneViewModel : BaseViewModel(){
    var state = MutableLiveData<Int>()
    /**
     * Assigns LiveData.value, so it must be called on the main thread.
     */
    fun setState(select:Int){
        state.value = select
    }

    val smsSentPhones = mutableListOf<String>()

    var inputValue = MutableLiveData<String>()
    fun setInputValue(value: String){
        inputValue.value = value
    }
    /**
     * Reads null until setInputValue has been called.
     */
    val inputValueText: String?
        get() = inputValue.value
}
