/*
 * Holds one code list whose element type is left unspecified.
 */
package com.obvevo.business_layer.model

import java.util.ArrayList

data class CodeModel(
    val code: ArrayList<*>
)
