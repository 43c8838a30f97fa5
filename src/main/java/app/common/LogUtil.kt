package app.common

import android.util.Log
import app.config.AppConfig
import e.i.a.a_2
import e.i.a.f_2
import e.i.a.h_2

object LogUtil {
    fun initLogger() {
        val formatStrategy = h_2.k().b(2).c("Logger").a()
        f_2.a(object : a_2(formatStrategy) {
            // Returns AppConfig.isDebug each time it is called, so the value is not captured once
            // at init.
            public override fun b(priority: Int, tag: String?): Boolean {
                return AppConfig.isDebug
            }
        })
    }


    fun debug(message: String) {
        f_2.b(message)
    }

    fun logException(throwable: Throwable) {
        // The text includes the cause chain, so one call logs the whole nested trace.
        val stackTrace = Log.getStackTraceString(throwable)
        debug(stackTrace)
    }
}
