/*
 * Holds the view model for changing the phone number, with no added state.
 */
package com.obvevo.model_mine.viewmodel

import com.obvevo.common.base.BaseViewModel

class ChangePhoneViewModel:BaseViewModel() {

}
