/*
 * Holds a list named code whose element type is left unchecked.
 */
package com.obvevo.main.model

data class CodeModel(
val code:ArrayList<*>
)
