/*
 * Holds the fields of a payment result as an immutable data class where only the question-marked
 * fields may be null, and keeps two fixed status strings on its companion object.
 */
package com.obvevo.model_mine.model

data class WXPayResult(
    val return_code: String?,
    val return_msg: String?,
    val appid: String,
    val mch_id: String,
    val device_info: String,
    val nonce_str: String,
    val sign: String?,
    val result_code: String?,
    val openid: String?,
    val is_subscribe: String?,
    val bank_type: Boolean,
    val trade_type: String,
    val signType: String?,
    val total_fee: String,
    val fee_type: String?,
    val transaction_id: String,
    val out_trade_no: String?,
    val attach: String?,
    val time_end: String?,
    val trade_state: String?,
    val sandbox_signkey: String?) {
    companion object {
        val WXPayResult_SUCCESS = "SUCCESS"
        val WXPayResult_NOPAY = "NOPAY"

    }
}
