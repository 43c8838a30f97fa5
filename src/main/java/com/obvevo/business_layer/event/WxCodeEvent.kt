/*
 * Pairs a non-null code string with an integer type value.
 */
package com.obvevo.business_layer.event

data class WxCodeEvent(
    val code: String,
    val type: Int
)
