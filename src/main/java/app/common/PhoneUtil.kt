/*
 * Reads the device's own line number and checks a string against a fixed mobile-number pattern.
 */
package app.common

import android.content.Context
import android.telephony.TelephonyManager
import java.util.regex.Matcher
import java.util.regex.Pattern

object PhoneUtil {

    //获取手机号码
    fun getPhoneNumber(context: Context): String? {
        val mTelephonyMgr =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // The return type allows null, so callers must handle a missing number.
        return mTelephonyMgr.line1Number;
    }

    /**
     * 验证手机格式
     */
    fun isValidPhone(phone: String): Boolean {

        // Eleven digits: a three-digit prefix (13x, 140, 149, 15x, 18x or 177) followed by any 8
        // digits; "13812345678" matches, while "14512345678" fails because 14 only allows 0 or 9
        // next.
        var mainRegex: String =
            "^((13[0-9])|(14[09])|(15([0-9]))|(18[0-9])|(177))\\d{8}$"
        //正则表达式的模式
        val p: Pattern = Pattern.compile(mainRegex)
        //正则表达式的匹配器
        val m: Matcher = p.matcher(phone)
        //进行正则匹配
        return m.matches()
    }
}
