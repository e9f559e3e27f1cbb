/*
 * A singleton wrapper over its own preferences file, named by FILE_NAME, so its keys never collide
 * with those of AppPreferences. init binds the lateinit field and has to come before every read or
 * write. Writes use apply, so they return before the file is saved.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * Key-value store of the sync credentials (SyncUseCase), in a preferences file of its own.
 */
class Tracker private constructor() {

    private lateinit var preferences: SharedPreferences

    /**
     * Must run before any other call, which throws otherwise.
     */
    fun init(context: Context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    fun getString(key: String, defaultValue: String?): String? {
        return preferences.getString(key, defaultValue)
    }

    /**
     * A null value removes the key, as in AppPreferences.putString.
     */
    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    /**
     * Drops the value stored under key.
     */
    fun setApiKey(key: String) {
        preferences.edit().remove(key).apply()
    }

    companion object {
        private const val FILE_NAME = "tracker"

        private val instance = Tracker()

        @JvmStatic
        fun getInstance(): Tracker {
            return instance
        }
    }
}
