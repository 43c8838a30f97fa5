/*
 * Stores app settings in SpHelper under fixed keys, so callers never spell the key names. Each
 * save returns SpHelper's Boolean result, and each read falls back to the given default. getLong,
 * saveLong and remove take caller-supplied keys instead.
 */
package app.util

import app.common.SpHelper

object PrefsStore {  // sp统一配置
    fun saveToken(value: String): Boolean {
        return SpHelper.putString("sp_token_key", value)
    }

    /**
     * Returns "" when nothing is stored. JsBridge.getToken sends this value to pages.
     */
    fun getToken(defaultValue: String = ""): String {
        return SpHelper.getString("sp_token_key", defaultValue)
    }

    /**
     * Kept under its own key, so saveToken never changes it and callers must keep the two
     * consistent.
     */
    fun saveLoginState(value: Boolean): Boolean {
        return SpHelper.putBoolean("sp_is_login", value)
    }

    fun getLoginState(defaultValue: Boolean = false): Boolean {
        return SpHelper.getBoolean("sp_is_login", defaultValue)
    }

    fun getLong(key: String, defaultValue: Long = 0): Long {
        return SpHelper.getLong(key, defaultValue)
    }

    fun saveLong(key: String, value: Long): Boolean {
        return SpHelper.putLong(key, value)
    }

    fun remove(key: String) {
        SpHelper.remove(key)
    }

    fun savePushSetting(value: Boolean): Boolean {
        return SpHelper.putBoolean("sp_push_setting", value)
    }
    fun getPushSetting(defaultValue: Boolean = false): Boolean {
        return SpHelper.getBoolean("sp_push_setting", defaultValue)
    }

    fun saveFirstOpenDialog(value: Boolean): Boolean {
        return SpHelper.putBoolean("sp_first_open_dialog", value)
    }

    fun getFirstOpenDialog(defaultValue: Boolean = false): Boolean {
        return SpHelper.getBoolean("sp_first_open_dialog", defaultValue)
    }
}
