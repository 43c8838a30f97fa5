/*
 * Not a data class, so instances compare by reference; main defaults to 0.
 */
package com.obvevo.business_layer.model

class RightNavBarModel (
    val type: Int,
    val main: Int = 0
)
