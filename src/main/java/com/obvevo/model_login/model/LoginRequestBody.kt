/*
 * Carries the phone number and SMS code for a login request.
 */
package com.obvevo.model_login.model

data class LoginRequestBody(
    val phone: String,
    val smsCode: String
)
