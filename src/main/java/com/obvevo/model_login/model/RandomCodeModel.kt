/*
 * Pairs an image URL with its random code string.
 */
package com.obvevo.model_login.model

data class RandomCodeModel(
    val imgUrl: String,
    val randomCode: String
)
