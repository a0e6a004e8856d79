/*
 * Wraps SignalApi calls for a child id, passing each status response and the send result through
 * mapResponseExceptions before returning them to callers.
 */
package org.nordatra.signal.parent

import io.reactivex.Observable
import io.reactivex.Single
import org.nordatra.base.network.mapResponseExceptions

class SignalRepository(private val api: SignalApi) {

    fun getSignalStatus(childId: String): Observable<SignalStatusResult> =
        api.getSignalStatus(childId).map { it.mapResponseExceptions() }

    fun sendSignal(childId: String): Single<SendSignalResult> =
        api.sendSignal(childId).mapResponseExceptions()
}
