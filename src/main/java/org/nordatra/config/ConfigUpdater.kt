/*
 * Reloads configuration on request or from a push payload, returning Jobs.
 */
package org.nordatra.config

import kotlinx.coroutines.Job

interface ConfigUpdater {

    fun reloadConfigAsync(force: Boolean = false): Job

    /**
     * json - raw push object
     */
    fun updateFromPush(json: String): Job
}
