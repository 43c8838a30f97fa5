/*
 * Wraps one SharedPreferences file with typed getters and setters. init must run first; otherwise
 * every other method fails on the uninitialized lateinit prefs. Each put creates its own editor
 * and commits it synchronously, returning whether the write succeeded. By contrast, remove only
 * applies asynchronously and reports nothing.
 */
package app.common

import android.content.Context
import android.content.SharedPreferences

object SpHelper {

    private lateinit var prefs: SharedPreferences

    fun init(appContext: Context, spName: String) {
        prefs = appContext.getSharedPreferences(spName, Context.MODE_PRIVATE)
    }

    /**
     * Returns a fresh editor on each call, so edits from separate calls are never batched
     * together.
     */
    fun getEditor(): SharedPreferences.Editor {
        return prefs.edit()
    }

    fun remove(key: String) {
        val editor = getEditor()
        editor.remove(key)
        // apply does not block and gives no result, unlike the put methods, which call commit.
        editor.apply()
    }

    fun putLong(key: String, value: Long): Boolean {
        return putAndCommit(key, value)
    }

    fun putBoolean(key: String, value: Boolean): Boolean {
        return putAndCommit(key, value)
    }

    fun putString(key: String, value: String?): Boolean {
        var value = value
        // Null is stored as an empty string, so a later getString returns "" rather than its
        // default.
        if (value == null) {
            value = ""
        }
        return putAndCommit(key, value)
    }

    fun putAndCommit(key: String, value: Any): Boolean {
        return putValue(key, value).commit()
    }

    /**
     * Only Int, Long, Float, Boolean and String are written. A value of any other type leaves the
     * editor unchanged, and the following commit has nothing to store.
     */
    fun putValue(key: String, value: Any): SharedPreferences.Editor {
        val editor = getEditor()
        if (value is Int) {
            editor.putInt(key, value)
        } else if (value is Long) {
            editor.putLong(key, value)
        } else if (value is Float) {
            editor.putFloat(key, value)
        } else if (value is Boolean) {
            editor.putBoolean(key, value)
        } else if (value is String) {
            editor.putString(key, value)
        }
        return editor
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return prefs.getLong(key, defaultValue)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }

    fun getString(key: String, defaultValue: String): String {
        // The default is non-null, so the elvis branch is reached only if the stored value itself
        // is null.
        return prefs.getString(key, defaultValue) ?: ""
    }

}
