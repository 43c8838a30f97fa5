/*
 * Holds one nullable code string; equality compares that value only.
 */
package com.obvevo.business_layer.event

data class TokenEvent(
    val code: String?
)
