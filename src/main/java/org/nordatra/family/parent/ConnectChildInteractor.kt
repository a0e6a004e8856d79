package org.nordatra.family.parent

/**
 * Connecting a child's phone: the code the child enters to pair with this parent, and whether the
 * first pairing is still running. ConnectChildInteractorImpl answers it.
 */
interface ConnectChildInteractor {
    /** A code for the child's app to connect the given child again. */
    suspend fun startReconnectingPhone(childId: String): String

    /** The connection code (kept up to five days) or Fail; source names where the request started. */
    suspend fun startConnectingPhone(source: String): ConnectResult

    fun resetConnectionCode()

    fun isAnyChildAdded(): Boolean

    fun isFirstChildPhonePairingInProgress(): Boolean

    fun setFirstChildPhonePairingInProgress(firstChildPairing: Boolean)
}
