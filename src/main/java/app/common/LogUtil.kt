/*
 * Sets up pretty-printed logging that only emits while AppConfig.isDebug is true, and routes debug
 * messages and exception stack traces through it. initLogger must run before debug or logException
 * produce any output.
 */
package app.common

import android.util.Log
import app.config.AppConfig
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

object LogUtil {
    val instance: LogUtil get() = this

    fun initLogger() {
        // Each entry shows two method frames and uses the tag "Logger".
        val formatStrategy = PrettyFormatStrategy.newBuilder().methodCount(2).tag("Logger").build()
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            public override fun isLoggable(priority: Int, tag: String?): Boolean {
                // The flag is read on each log call rather than captured once.
                return AppConfig.isDebug
            }
        })
    }


    fun debug(message: String) {
        Logger.d(message)
    }

    fun logException(throwable: Throwable) {
        // The stack trace becomes plain text, so it passes the same debug gate as any other
        // message.
        val stackTrace = Log.getStackTraceString(throwable)
        debug(stackTrace)
    }
}
