/*
 * Reports whether one fixed package name is among the packages installed on the device.
 */
package app.common

import android.content.Context

object PackageChecker {

    fun isWeChatInstalled(context: Context): Boolean {

        val packageInfos =
            context.packageManager.getInstalledPackages(0)

        // Linear scan that returns at the first match; an empty list falls through to false.
        for (packageInfo in packageInfos) {
            if ("com.tencent.mm" == packageInfo.packageName) {
                //存在包名
                return true;
            }
        }

        return false;
    }
}
