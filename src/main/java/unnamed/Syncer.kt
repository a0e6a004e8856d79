/*
 * Refresh, readiness check and an update Flow, with failures wrapped in Result.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface Syncer {

    suspend fun refresh(): Result<Unit>

    suspend fun isReady(): Result<Boolean>

    fun updates(): Flow<Unit>
}
