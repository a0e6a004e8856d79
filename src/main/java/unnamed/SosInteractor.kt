package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * A child's SOS mode as the map and the SOS-with-live sheet switch it: the child's "sos" setting
 * on and off, and the states of a cancel (SosInteractorImpl).
 */
interface SosInteractor {
    fun enableSos(childId: String)
    fun getState(): Flow<SosState>
    suspend fun turnOffSosMode(childId: String): Result<Unit>
    fun disableSos(childId: String)
}
