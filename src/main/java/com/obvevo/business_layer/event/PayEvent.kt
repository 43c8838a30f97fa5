/*
 * Wraps one payment outcome code whose three values the companion names.
 */
package com.obvevo.business_layer.event

data class PayEvent(
    val event: Int // 0: success, 1: fail, 2: cancel
) {

    companion object {
        const val SUCCESS = 0
        const val FAIL = 1
        const val CANCEL = 2
    }
}
