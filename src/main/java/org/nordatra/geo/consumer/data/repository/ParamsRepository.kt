/*
 * Keeps the API key and user token in SharedPreferences and exposes them, together with a fixed
 * user type, through ParamsProvider for the network layer.
 */
package org.nordatra.geo.consumer.data.repository

import android.content.SharedPreferences
import org.nordatra.geo.network.data.source.remote.ParamsProvider

class ParamsRepository(
    private val preferences: SharedPreferences
) : ParamsProvider {
    fun setApiKey(apiKey: String?) {
        // apply updates the in-memory preferences at once and writes to disk later; a null value
        // removes the entry.
        preferences.edit().putString(FIELD_API_KEY, apiKey).apply()
    }

    override fun getApiKey(): String? = preferences.getString(FIELD_API_KEY, null)

    fun setToken(token: String?) {
        preferences.edit().putString(FIELD_TOKEN, token).apply()
    }

    override fun getToken(): String? = preferences.getString(FIELD_TOKEN, null)

    override fun getUserType(): String = "parent"

    companion object {
        private const val FIELD_API_KEY = "ApiKey"
        private const val FIELD_TOKEN = "UserToken"
    }
}
