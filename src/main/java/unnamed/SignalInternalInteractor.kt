package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Signal with enabled, warning and paid state and count; observeSignalState exposes count updates.
 */
interface SignalInternalInteractor {
    fun isSignalEnabled(): Boolean
    fun hasCriticalWarnings(): Boolean
    fun setSignalEnabled(isSelect: Boolean)
    fun observeSignalState(): Flow<SignalCountState>
    suspend fun sendSignal()
    suspend fun getSignalStatus(): SignalStatus
    fun hasPaidAccess(): Boolean
    val maxSignalCount: Int
    fun scheduleFreeUnlimTimer()
    fun getRemainingSignals(): Int
}
