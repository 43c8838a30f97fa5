// Stand-in for ARouter's Postcard (com.alibaba.android.arouter, served, but ARouter finds routes only in an APK's dex files or through its Gradle plugin): the path and the extras of one navigation.
package com.alibaba.android.arouter.facade

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter

class Postcard(val path: String) {
    val extras = Bundle()

    fun withBundle(key: String?, value: Bundle?): Postcard {
        extras.putBundle(key, value)
        return this
    }

    fun withString(key: String?, value: String?): Postcard {
        extras.putString(key, value)
        return this
    }

    /** Starts the activity routed at [path] from the application context. */
    fun navigation(): Any? = ARouter.getInstance().navigation(null, this, -1)

    /** Starts the activity routed at [path] with startActivityForResult. */
    fun navigation(activity: Activity, requestCode: Int) {
        ARouter.getInstance().navigation(activity, this, requestCode)
    }
}
