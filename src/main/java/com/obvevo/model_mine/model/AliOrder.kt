package com.obvevo.model_mine.model

/**
 * Describe 使用支付宝支付时的订单信息
 */
data class AliOrder(
    val code: String?,
    val msg: String?,
    val subCode: String?,
    val subMsg: String?,
    val body: String,
    val params: String?,
    val merchantOrderNo: String?,
    val outTradeNo: String?,
    val sellerId: String?,
    val totalAmount: String?,
    val tradeNo: String?,
    val success: Boolean,
    val errorCode: String?
)
