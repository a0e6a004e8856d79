package org.nordatra.app.newarch.service.todo

import android.content.SharedPreferences
import com.google.gson.Gson
import io.reactivex.Maybe
import org.nordatra.app.newarch.model.todo.TaskSettings

/**
 * Настройки TODO можно хранить на диске и обновлять их раз в день.
 */
class TodoDiskCacheGateway(
    preferences: SharedPreferences,
    gson: Gson,
) : TodoLocalGateway {

    private val cache = TimedPreferenceCache(preferences, gson, DEFAULT_CACHE_TIME_IN_MILLIS)

    override fun getTaskSettings(): Maybe<TaskSettings> {
        // The cache is read on subscription. A null result, meaning missing or expired, completes
        // the Maybe empty instead of emitting a value.
        return Maybe.fromCallable { cache.get() }
    }

    override fun saveSettings(settings: TaskSettings) {
        cache.put(settings)
    }

    companion object {
        private const val DEFAULT_CACHE_TIME_IN_MILLIS: Long = 24 * 60 * 60 * 1000 // 1 день
    }
}
