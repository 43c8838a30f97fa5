/*
 * Posts an action to the UI thread. The receiver must be an Activity, or the cast throws.
 */
package app.util

import android.app.Activity
import android.content.Context

fun Context.runOnUiThread(action: Runnable) {
    (this as Activity).runOnUiThread(action)
}
