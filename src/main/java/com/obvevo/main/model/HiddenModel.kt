/*
 * Wraps a single integer hidden value in a data class.
 */
package com.obvevo.main.model

data class HiddenModel (

    val hidden:Int
    )
