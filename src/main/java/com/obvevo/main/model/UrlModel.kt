/*
 * Wraps a single URL string as an immutable data class value.
 */
package com.obvevo.main.model

data class UrlModel(

    val url: String
)
