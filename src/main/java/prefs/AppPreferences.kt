/*
 * One process-wide instance, reached through getInstance, wraps the SharedPreferences file that
 * init opens. Every getter reads straight from that file and returns the default when the key is
 * absent, and every setter makes a one-key edit. Because the field is lateinit, init has to come
 * first; calling it again points the same instance at the named file.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's key-value settings, kept in one SharedPreferences file (App.onCreate opens "LORRIVIK").
 */
class AppPreferences private constructor() {

    private lateinit var preferences: SharedPreferences

    /**
     * Must run before any get or put, which throw otherwise.
     */
    fun init(context: Context, name: String) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the value before it is saved.
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return preferences.getInt(key, defaultValue)
    }

    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return preferences.getLong(key, defaultValue)
    }

    fun putLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    fun getString(key: String, defaultValue: String?): String? {
        return preferences.getString(key, defaultValue)
    }

    /**
     * A null value removes the key.
     */
    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    companion object {
        private val instance = AppPreferences()

        @JvmStatic
        fun getInstance(): AppPreferences {
            return instance
        }
    }
}
