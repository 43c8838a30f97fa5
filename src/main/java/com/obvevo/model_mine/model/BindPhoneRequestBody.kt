package com.obvevo.model_mine.model

/**
 * Describe 绑定手机号接口入参
 */
data class BindPhoneRequestBody(
    val phone: String,
    val smsCode: String
)
