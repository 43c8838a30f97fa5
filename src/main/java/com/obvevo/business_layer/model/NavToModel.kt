/*
 * Wraps one non-null view string; no value is validated here.
 */
package com.obvevo.business_layer.model

data class NavToModel(
    val view: String
)
