/*
 * Sets the unread badge count on the app icon for launchers that accept it from outside the app.
 * updateBadge picks a method by BrandUtil's canonical brand name: Samsung gets a broadcast and
 * Huawei gets a launcher content-provider call. All other brands, including xiaomi and vivo, get
 * nothing. Both methods name the app's launch activity, found through the package manager.
 */
package app.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

object BadgeUtil {

    fun updateBadge(number: Int, context: Context) {
        // Cases compare exact strings, so they must match BrandUtil's spelling, such as the
        // upper-case "HUAWEI".
        when (BrandUtil.getBrand()) {
            "xiaomi" -> {
            }
            "samsung" -> {
                sendBroadcastBadge(number, context)
            }
            "vivo" -> {
            }
            "HUAWEI" -> {
                sendHuaweiBadge(number, context)
            }
        }
    }

    /**
     * 华为角标
     */
    fun sendHuaweiBadge(number: Int, context: Context) {
        val bundle = Bundle()
        bundle.putString("package", "com.obvevo.stock")
        bundle.putString("class", getLauncherClassName(context))
        bundle.putInt("badgenumber", number)
        context.contentResolver.call(
            Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
            "change_badge",
            null,
            bundle
        )
    }

    /**
     * 广播角标(支持三星)
     */
    fun sendBroadcastBadge(number: Int, context: Context) {
        val activityName = getLauncherClassName(context)
        val localIntent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
        localIntent.putExtra("badge_count", number)//BadgeCount小计数
        localIntent.putExtra("badge_count_package_name", context.packageName)//BadgeCountPackage包名
        localIntent.putExtra("badge_count_class_name", activityName) //BadgeCountClass主类名
        context.sendBroadcast(localIntent)
    }

    /**
     * Returns an empty string when the package has no launch intent or the intent has no
     * component.
     */
    fun getLauncherClassName(context: Context): String {
        val launchComponent = getLaunchComponent(context)
        return launchComponent?.className ?: ""
    }

    fun getLaunchComponent(context: Context): ComponentName? {
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        return launchIntent?.component
    }
}
