/*
 * Empty view model that the WeChat pay callback layout receives as its vm variable.
 */
package com.obvevo.stock.wxapi

import com.obvevo.common.base.BaseViewModel

class WXPayEntryViewModel : BaseViewModel() {
}
