/*
 * Reads and writes single boolean and long settings in one private preferences file. The file is
 * looked up again through App.context on every call, so App.onCreate must have set the context
 * first.
 */
package app.base.common.util

import android.content.Context
import com.quameza.app.main.App

/**
 * The app's settings, kept in its SharedPreferences so they last across restarts.
 */
object SpUtils {
    private val sp get() = App.context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    fun put(key: String, value: Boolean) = putBoolean(key, value)

    /**
     * apply() updates memory at once and writes to disk in the background, so a read right after
     * sees the new value.
     */
    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    /**
     * An absent key gives the default, which is false unless the caller passes another.
     */
    fun getBoolean(key: String, default: Boolean = false): Boolean = sp.getBoolean(key, default)

    fun getLong(key: String, default: Long = 0): Long = sp.getLong(key, default)
}
