/*
 * Holds the fields of a payment order as an immutable data class, so instances get value equality,
 * hashing, copy and destructuring for free; only the fields typed with a question mark may be
 * null.
 */
package com.obvevo.model_mine.model

data class WXOrder(
    val return_code: String?,
    val return_msg: String?,
    val appid: String,
    val mch_id: String,
    val device_info: String,
    val nonce_str: String,
    val sign: String?,
    val signType: String,
    val result_code: String?,
    val err_code: String?,
    val err_code_des: String?,
    val trade_type: Boolean,
    val prepay_id: String,
    val code_url: String?,
    val timeStamp: String,
    val paySign: String?,
    val outTradeNo: String,
    val spbillCreateIp: String?
)
