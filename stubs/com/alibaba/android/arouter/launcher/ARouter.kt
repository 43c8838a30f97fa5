// Stand-in for ARouter (com.alibaba.android.arouter, served, but it finds routes only in an APK's dex files or through its Gradle plugin): maps each manifest activity's @Route path and starts it.
package com.alibaba.android.arouter.launcher

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route

class ARouter private constructor() {

    fun build(path: String): Postcard = Postcard(path)

    /** Starts the routed activity; requestCode >= 0 asks an Activity context for a result. An unknown path is logged. */
    internal fun navigation(context: Context?, postcard: Postcard, requestCode: Int): Any? {
        val target = routes[postcard.path]
        if (target == null) {
            Log.w(TAG, "There is no route match the path [${postcard.path}]")
            return null
        }
        val ctx = context ?: app
        val intent = Intent(ctx, target).putExtras(postcard.extras)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val start = Runnable {
            if (requestCode >= 0 && ctx is Activity) ctx.startActivityForResult(intent, requestCode)
            else ctx.startActivity(intent)
        }
        if (Looper.myLooper() == Looper.getMainLooper()) start.run() else Handler(Looper.getMainLooper()).post(start)
        return null
    }

    companion object {
        private const val TAG = "ARouter"
        private lateinit var app: Application
        private val routes = HashMap<String, Class<*>>()
        private val sInstance by lazy { ARouter() }

        /** Reads the @Route path of every activity the app's manifest declares. */
        @JvmStatic
        @Synchronized
        fun init(application: Application) {
            app = application
            routes.clear()
            val info = application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_ACTIVITIES)
            info.activities?.forEach { activity ->
                try {
                    val cls = Class.forName(activity.name, false, application.classLoader)
                    cls.getAnnotation(Route::class.java)?.let { routes[it.path] = cls }
                } catch (e: ClassNotFoundException) {
                    Log.w(TAG, "Activity class not found: ${activity.name}")
                }
            }
        }

        @JvmStatic
        fun getInstance(): ARouter {
            check(::app.isInitialized) { "ARouter::Init::Invoke init(context) first!" }
            return sInstance
        }
    }
}
