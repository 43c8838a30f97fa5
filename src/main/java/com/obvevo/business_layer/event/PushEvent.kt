/*
 * Describes a push action by type code, with an optional Android Message and an optional URL.
 */
package com.obvevo.business_layer.event

import android.os.Message

data class PushEvent(
    val type: Int, // 0: open app, 1:open url, 2:open activity
    val message: Message?,
    val url: String?
) {
    companion object {

        const val TYPE_OPEN_APP = 0
        const val TYPE_OPEN_URL = 1
        const val TYPE_OPEN_ACTIVITY = 2
    }
}
