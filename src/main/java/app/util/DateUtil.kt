package app.util

import android.annotation.SuppressLint
import java.text.SimpleDateFormat

object DateUtil {

    /**
     * 将时间毫秒(long)或时间秒(long)，转化为时间字符串time(String)
     * @param time 时间毫秒(long)或时间秒(long)
     * @param format 转化格式
     * @param isMillis true 时间毫秒 ， false 时间秒
     * @return time,时间
     */
    @SuppressLint("SimpleDateFormat")
    fun formatTime(time: Long, format: String, isMillis: Boolean = true): String {
        return if (!isMillis) {
            SimpleDateFormat(format).format(time * 1000)
        } else {
            SimpleDateFormat(format).format(time)
        }
    }
}
