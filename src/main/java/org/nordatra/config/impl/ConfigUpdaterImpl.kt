package org.nordatra.config.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import unnamed.ConfigSource

/**
 * Reloads the configuration in the background. The configuration request of the server is not in
 * this build (no ConfigApi), so a reload reads the hosts of the settings again; a configuration
 * given as JSON does the same.
 */
class ConfigUpdaterImpl(private val configProvider: ConfigProviderImpl) : ConfigSource {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun reloadConfigAsync(force: Boolean): Job = scope.launch { configProvider.reload() }

    override fun loadConfig(json: String): Job = reloadConfigAsync(true)
}
