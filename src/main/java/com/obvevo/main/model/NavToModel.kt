/*
 * Wraps a single view string, with equality from data class.
 */
package com.obvevo.main.model

data class NavToModel(
    val view:String
)
