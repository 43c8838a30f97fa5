/*
 * Maps Build.MANUFACTURER, compared case-insensitively, to one canonical spelling. "Xiaomi"
 * becomes "xiaomi", "huawei" becomes "HUAWEI", and any unlisted maker becomes "GOOGLE".
 */
package app.util

import android.os.Build
import app.common.LogUtil

object BrandUtil {

    fun getBrand(): String {
        LogUtil.debug("Build.MANUFACTURER : ${Build.MANUFACTURER}")
        when {
            Build.MANUFACTURER.equals("xiaomi", true) -> return "xiaomi"
            Build.MANUFACTURER.equals("samsung", true) -> return "samsung"
            Build.MANUFACTURER.equals("vivo", true) -> return "vivo"
            Build.MANUFACTURER.equals("HUAWEI", true) -> return "HUAWEI"
            else -> return "GOOGLE"
        }
    }

}
