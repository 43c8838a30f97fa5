/*
 * Carries a login flag plus an event code, whose values 0 to 5 the companion names.
 */
package com.obvevo.business_layer.event

data class LoginEvent(
    val isLogin: Boolean,
    val event: Int // 0: out, 1: none, 2: main, 3: reload, 4: message, 5: refresh
) {

    companion object {
        const val OUT = 0
        const val NONE = 1
        const val MAIN = 2
        const val RELOAD = 3
        const val MESSAGE = 4
        const val REFRESH = 5
    }
}
