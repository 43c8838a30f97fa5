/*
 * Immutable holder of the bound nickname, merge token, capital count and two VIP integers, all
 * non-null.
 */
package com.obvevo.model_mine.model

/**
 * Describe 绑定微信后，提示用户账号合并，携带此token参数
 */
data class BindingWxModel(
    val nickName: String,
    val capitalNum: Int,
    val mergeToken: String,
    val thisVip: Int,
    val otherVip: Int
) {
    /**
     * Replaces the generated data-class toString with a fixed template printing all five fields.
     */
    override fun toString(): String {
        return "BindingWxModel(nickName='$nickName', capitalNum=$capitalNum, mergeToken='$mergeToken', thisVip=$thisVip, otherVip=$otherVip)"
    }
}
