/*
 * Stores one TaskSettings value in SharedPreferences as Gson JSON, together with the time it was
 * written. A read returns the value only while that time is still within the configured lifetime.
 * An expired read removes both keys, so every later get returns null until put stores a fresh
 * value.
 */
package org.nordatra.app.newarch.service.todo

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import org.nordatra.app.newarch.model.todo.TaskSettings

/**
 * Работа с диск-кешем для настроек задач.
 * Позволяет задавать время жизни кеша, после чего он автоматически очищается
 */
class TimedPreferenceCache(
    private val preferences: SharedPreferences,
    private val gson: Gson,
    private val expiryTimeInMillis: Long,
) {

    fun get(): TaskSettings? {
        // The cutoff is now minus the lifetime: with a lifetime of 1000 and now at 5000, an entry
        // stored at 4500 is returned, while one stored at 3900 is cleared.
        return getIfNotExpired(System.currentTimeMillis() - expiryTimeInMillis)
    }

    fun put(value: TaskSettings) {
        preferences.edit {
            putString(PREF_KEY_DATA, gson.toJson(value)).apply()
            putLong(PREF_KEY_TIME, System.currentTimeMillis())
        }
    }

    private fun getIfNotExpired(expiryTimeInMillis: Long): TaskSettings? {
        // A missing timestamp reads as 0, which falls below any positive cutoff, so the entry is
        // treated as expired.
        val cacheTime = preferences.getLong(PREF_KEY_TIME, 0)
        return if (cacheTime >= expiryTimeInMillis) {
            gson.fromJson(preferences.getString(PREF_KEY_DATA, null), TaskSettings::class.java)
        } else {
            preferences.edit {
                remove(PREF_KEY_TIME)
                remove(PREF_KEY_DATA)
            }
            null
        }
    }

    companion object {
        private const val PREF_KEY_DATA = "PREF_KEY_DATA_TASK_SETTINGS"
        private const val PREF_KEY_TIME = "PREF_KEY_TIME_TASK_SETTINGS"
    }
}
