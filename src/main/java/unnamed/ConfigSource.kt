/*
 * Declares loading configuration from a JSON string and reloading it, with each call returning a
 * coroutine Job.
 */
package unnamed

import kotlinx.coroutines.Job

interface ConfigSource {

    fun loadConfig(json: String): Job

    fun reloadConfigAsync(force: Boolean = false): Job
}
