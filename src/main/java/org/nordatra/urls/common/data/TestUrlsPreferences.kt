/*
 * Persists two developer settings in SharedPreferences: a flag to use a test API, and that test
 * API base url. Each is read on every access and written through apply().
 */
package org.nordatra.urls.common.data

import android.content.SharedPreferences

/**
 * Store for "fast change api url" dev settings
 */
class TestUrlsPreferences(private val preferences: SharedPreferences) {

    var useTestApi: Boolean
        get() = preferences.getBoolean(KEY_USE_TEST_API_URL, false)
        set(value) {
            preferences
                .edit()
                .putBoolean(KEY_USE_TEST_API_URL, value)
                .apply()
        }

    /**
     * Returns an empty string when the key is absent or stored as null, so callers never get null.
     */
    var testApiUrl: String
        get() = preferences.getString(KEY_TEST_BASE_API_URL, "") ?: ""
        set(value) {
            preferences
                .edit()
                .putString(KEY_TEST_BASE_API_URL, value)
                .apply()
        }

    companion object {
        private const val KEY_USE_TEST_API_URL = "useTestBaseUrl"
        private const val KEY_TEST_BASE_API_URL = "testBaseApiUrl"
    }

}
