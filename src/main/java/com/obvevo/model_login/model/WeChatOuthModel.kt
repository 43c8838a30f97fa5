/*
 * Pairs one User with a token string as an immutable value.
 */
package com.obvevo.model_login.model

data class WeChatOuthModel(
    val user: User,
    val token: String
)
