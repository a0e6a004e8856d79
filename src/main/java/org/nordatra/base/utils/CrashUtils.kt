package org.nordatra.base.utils

import timber.log.Timber

/**
 * Crash reporting: exceptions and breadcrumbs go to the app log.
 */
object CrashUtils {

    @JvmStatic
    fun logException(throwable: Throwable) {
        Timber.tag(TAG).e(throwable)
    }

    @JvmStatic
    fun log(message: String) {
        Timber.tag(TAG).i(message)
    }

    @JvmStatic
    fun setCustomKey(key: String, value: Any?) {
        Timber.tag(TAG).i("$key = $value")
    }

    @JvmStatic
    fun updateUserId(userId: String?) {
        setCustomKey("userId", userId)
    }

    private const val TAG = "Crash"
}
