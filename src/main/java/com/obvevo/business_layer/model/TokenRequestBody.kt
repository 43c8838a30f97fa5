/*
 * Holds one non-null token string; equality and copy come from the data class.
 */
package com.obvevo.business_layer.model

data class TokenRequestBody(
    val token: String
)
