package org.nordatra.config.impl

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.nordatra.config.impl.data.api.ConfigApi
import timber.log.Timber
import unnamed.ConfigSource

/**
 * Loads the configuration in the background: a reload asks the server for it, a push hands it as JSON; each is stored
 * over the one held, which stays when the server does not answer or the JSON is no object.
 */
class ConfigUpdaterImpl(private val configProvider: ConfigProviderImpl, private val configApi: ConfigApi) : ConfigSource {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun reloadConfigAsync(force: Boolean): Job = scope.launch {
        runCatching { configApi.getConfig().result }
            .onSuccess { values -> values?.let(configProvider::update) }
            .onFailure { Timber.w(it, "The configuration was not loaded") }
    }

    override fun loadConfig(json: String): Job = scope.launch {
        runCatching { Gson().fromJson<Map<String, Any?>>(json, VALUES_TYPE) }
            .onSuccess { values -> values?.let(configProvider::update) }
            .onFailure { Timber.w(it, "The pushed configuration was not read") }
    }

    private companion object {
        val VALUES_TYPE = object : TypeToken<Map<String, Any?>>() {}.type
    }
}
