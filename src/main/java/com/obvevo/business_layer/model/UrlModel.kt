/*
 * Wraps one non-null url string with data-class equality and copy.
 */
package com.obvevo.business_layer.model

data class UrlModel(
    val url: String)
