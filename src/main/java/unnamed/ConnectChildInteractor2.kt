/*
 * Obtains a connection code for pairing a child. It uses the code cached in localGateway when
 * there is one; otherwise it fetches a code from remoteGateway while gettingCodeTimeCounter times
 * the request, then caches the result. startConnecting also sets the CHILD_PAIRING_RUN preference
 * when childrenInteractor reports no pairing, and isFirstChildPairing later reads that flag.
 * resetConnectionCode clears the cache, so the next startConnecting fetches a new code.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext
import org.nordatra.app.App

class ConnectChildInteractor2(
    private val remoteGateway: ConnectChildRemoteGateway,
    private val localGateway: ConnectChildLocalGatewayStorage,
    private val dispatchers: Dispatchers,
    private val gettingCodeTimeCounter: GettingCodeTimeCounter,
    private val childrenInteractor: ChildrenInteractor,
) : ConnectChildInteractor {

    override fun isPhonePaired(): Boolean {
        return childrenInteractor.isPaired()
    }

    override suspend fun startConnecting(requestId: String): CodeResult2 {
        return withContext(dispatchers.io) {
            runCatching {
                val cacheInfo = localGateway.cachedInfo
                // The flag is set before the code is obtained, so it stays set even when the fetch
                // then fails.
                if (!childrenInteractor.isPaired()) {
                    setChildPairingRun(true)
                }
                // A cached code skips both the timer and the network call.
                if (cacheInfo != null) {
                    cacheInfo
                } else {
                    gettingCodeTimeCounter.start(requestId)
                    val codeInfo = remoteGateway.fetchCode()
                    gettingCodeTimeCounter.finish(codeInfo.code, requestId)
                    localGateway.saveInfo(codeInfo)
                    codeInfo
                }

            }.getOrElse { failure ->
                if (failure is CancellationException) throw failure
                // Cancellation is rethrown just above, so it is not counted as a failure. Any
                // other error ends the timer and is returned as CodeResult2.Error rather than
                // thrown.
                gettingCodeTimeCounter.fail(failure)
                CodeResult2.Error(failure)
            }
        }
    }

    override suspend fun startReconnecting(requestId: String): String {
        return withContext(dispatchers.io) {
            remoteGateway.reconnect(requestId)
        }
    }

    override fun resetConnectionCode() {
        Logger.tag("ConnectChildInteractorImpl").log("resetConnectionCode")
        localGateway.saveInfo(null)
    }

    override fun setChildPairingRun(firstChildPairing: Boolean) {
        // Stored under the same key that isFirstChildPairing reads.
        App.holder.preferencesEditor().putBoolean("CHILD_PAIRING_RUN", firstChildPairing).commit()
    }

    /**
     * True only when exactly one child exists and the flag was set. For example, two children give
     * false whatever the flag holds.
     */
    override fun isFirstChildPairing(): Boolean {
        return childrenInteractor.getChildren().size == 1 &&
                App.holder.sharedPreferences().getBoolean("CHILD_PAIRING_RUN", false)
    }
}
