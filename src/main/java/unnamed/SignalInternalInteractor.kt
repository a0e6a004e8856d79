package unnamed

import kotlinx.coroutines.flow.Flow

/** The loud signal for the active child (SignalInternalInteractorImpl). */
interface SignalInternalInteractor {

    /** Free signals a child gets. */
    val maxSignalCount: Int

    /** The child's phone has a warning that stops the signal from sounding. */
    fun hasCriticalWarnings(): Boolean

    /** The signal's onboarding was passed. */
    fun isSignalEnabled(): Boolean

    fun setSignalEnabled(enabled: Boolean)

    fun observeSignalState(): Flow<SignalCountState>

    /** Sends a signal; [org.nordatra.signal.parent.internal.domain.network.NetworkException] offline. */
    suspend fun sendSignal()

    suspend fun getSignalStatus(): SignalStatus

    fun hasPaidAccess(): Boolean

    fun scheduleFreeUnlimTimer()

    fun getRemainingSignals(): Int
}
