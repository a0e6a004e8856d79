package unnamed

import kotlinx.coroutines.flow.Flow

/** The child's status card (StatusCardInteractorImpl): its state as it changes, and turning on the low-battery notifications. */
interface StatusCardInteractor {
    fun observe(): Flow<StatusCardState>

    suspend fun enableNotifications(): Result<Unit>
}
