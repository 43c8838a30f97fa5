/*
 * Wraps a single token string as a request body.
 */
package com.obvevo.model_login.model

data class TokenRequestBody(
    val token: String
)
