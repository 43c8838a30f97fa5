/*
 * Empty view model that the WeChat sign-in callback layout receives as its vm variable.
 */
package com.obvevo.stock.wxapi

import com.obvevo.common.base.BaseViewModel

class WXEntryViewModel : BaseViewModel() {
}
