package com.obvevo.model_mine.model

/**
 * Describe 会员类型
 */
data class VipTypeModel(
    val userType: Int?,
    val vipType: Int?,
    val vipTime: String?
)
