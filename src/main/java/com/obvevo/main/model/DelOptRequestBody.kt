/*
 * Wraps one code string, with equality and copy from data class.
 */
package com.obvevo.main.model

data class DelOptRequestBody (
    val code:String
    )
