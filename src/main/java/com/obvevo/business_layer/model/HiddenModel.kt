/*
 * Wraps a single integer hidden value; no range is enforced here.
 */
package com.obvevo.business_layer.model

data class HiddenModel(
    val hidden: Int
)
