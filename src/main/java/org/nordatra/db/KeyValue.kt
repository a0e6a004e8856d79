package org.nordatra.db

import android.content.Context
import android.content.SharedPreferences
import org.nordatra.app.App

/**
 * The app's store of single values under string keys (flags such as "sent once"), kept in its own
 * preferences file. instance() is the one store, opened on first use from App's context.
 */
class KeyValue private constructor(private val preferences: SharedPreferences) : ISerializer {

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun put(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    fun put(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    override fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    fun put(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    override fun getString(key: String, defaultValue: String): String = preferences.getString(key, defaultValue) ?: defaultValue

    override fun getDouble(key: String, defaultValue: Double): Double =
        preferences.getString(key, null)?.toDoubleOrNull() ?: defaultValue

    override fun getFloat(key: String, defaultValue: Float): Float =
        preferences.getString(key, null)?.toFloatOrNull() ?: defaultValue

    fun put(key: String, value: String): ISerializer {
        preferences.edit().putString(key, value).apply()
        return this
    }

    fun remove(key: String): ISerializer {
        preferences.edit().remove(key).apply()
        return this
    }

    companion object {
        @Volatile
        private var instance: KeyValue? = null

        @JvmStatic
        fun instance(): KeyValue = instance ?: synchronized(this) {
            instance ?: KeyValue(App.CONTEXT.getSharedPreferences("key_value", Context.MODE_PRIVATE)).also { instance = it }
        }
    }
}
