package com.obvevo.model_mine.model

/**
 * Describe VIP充值中，VIP商品信息
 */
data class GoodsModel(
    val id: String,
    val name: String,
    val price: String,
    val oriPrice: String,
    val status: Int,
    val type: Int,
    val recommend: Int,
    val idx: Int,
    val days: Int,
    val recommendStr: String,
    val selectStr: String
)
