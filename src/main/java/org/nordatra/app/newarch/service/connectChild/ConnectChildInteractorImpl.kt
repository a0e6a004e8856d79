/*
 * Coordinates pairing a child's phone: reset codes come straight from the server, while connection
 * codes come from local storage and are fetched only when storage returns none. Fetches run on the
 * IO dispatcher. The timing counter starts before the network call and closes with a success or
 * failure event, and the new code is stored afterwards. A preference flag marks a first pairing in
 * progress: it is set when no child is connected and reported only while exactly one child exists.
 */
package org.nordatra.app.newarch.service.connectChild

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext
import org.nordatra.app.App
import org.nordatra.base.utils.CoroutineDispatchers
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ConnectChildInteractor
import org.nordatra.family.parent.ConnectResult
import timber.log.Timber

class ConnectChildInteractorImpl(
    private val remoteGateway: ConnectChildRemoteGateway,
    private val localGateway: ConnectChildLocalGateway,
    private val dispatchers: CoroutineDispatchers,
    private val gettingCodeTimeCounter: GettingCodeTimeCounter,
    private val childrenInteractor: ChildrenInteractor
): ConnectChildInteractor {

    companion object {
        private val TAG = ConnectChildInteractorImpl::class.java.simpleName
    }

    /**
     * Unlike startConnectingPhone, this does not catch errors, so server and mapping failures
     * reach the caller.
     */
    override suspend fun startReconnectingPhone(childId: String): String {
        return withContext(dispatchers.io) {
            remoteGateway.getResetCode(childId)
        }
    }

    /**
     * Returns the stored code while it is complete and under five days old, otherwise fetches and
     * stores a new one. Any throwable other than cancellation, from storage, the server or the
     * counter, becomes ConnectResult.Fail.
     */
    override suspend fun startConnectingPhone(from: String): ConnectResult {
        return withContext(dispatchers.io) {
            try {
                var cachedConnectionCode = localGateway.getConnectionCode()
                // no child connected yet: the first pairing is starting
                if (!childrenInteractor.hasAnyConnected()) {
                    setFirstChildPhonePairingInProgress(true)
                }
                if (cachedConnectionCode == null) {
                    gettingCodeTimeCounter.onStart()
                    cachedConnectionCode = remoteGateway.getConnectionCode()
                    // Reported before storing, so if setConnectionCode then throws, the catch also
                    // emits a failure event for the same fetch.
                    gettingCodeTimeCounter.onFinishSuccess(cachedConnectionCode.code, from)
                    localGateway.setConnectionCode(cachedConnectionCode)
                }
                cachedConnectionCode
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                gettingCodeTimeCounter.onFinishFail(t)
                ConnectResult.Fail(t)
            }
        }
    }

    override fun resetConnectionCode() {
        Timber.tag(TAG).d("resetConnectionCode")
        localGateway.setConnectionCode(null)
    }

    override fun isAnyChildAdded(): Boolean {
        return childrenInteractor.hasAnyConnected()
    }

    override fun isFirstChildPhonePairingInProgress(): Boolean {
        // True only with exactly one child in the list and the flag set; with zero or two children
        // the flag is ignored.
        return childrenInteractor.getChildren().size == 1 && App.SP_SETTINGS.getBoolean("CHILD_PAIRING_RUN", false)
    }

    override fun setFirstChildPhonePairingInProgress(firstChildPairing: Boolean) {
        App.SP_EDITOR.putBoolean("CHILD_PAIRING_RUN", firstChildPairing).commit()
    }
}
