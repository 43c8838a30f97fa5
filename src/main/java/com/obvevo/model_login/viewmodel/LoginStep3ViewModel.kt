package com.obvevo.model_login.viewmodel

import com.obvevo.common.base.BaseViewModel

//第3步的ViewModel
class LoginStep3ViewModel:BaseViewModel() {
}
