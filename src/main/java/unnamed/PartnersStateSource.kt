/*
 * Supplies a stream of summary states and a suspending readiness check.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface PartnersStateSource {
    fun getStateFlow(): Flow<SummaryState>
    suspend fun checkReady(): Boolean
}
