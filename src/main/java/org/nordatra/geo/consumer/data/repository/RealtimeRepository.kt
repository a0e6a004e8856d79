/*
 * Tracks for each supplier whether its connection is live. observe turns the three connection
 * commands from the socket into true or false, records each one in realtimeMap, drops repeats and
 * starts with the current map value. setRealtime lets the location and user-state streams write to
 * the same map, and isRealtime reads it. The map is a plain mutable map with no locking.
 */
package org.nordatra.geo.consumer.data.repository

import io.reactivex.Observable
import io.reactivex.Single
import org.nordatra.geo.network.data.source.remote.SocketHolder
import org.nordatra.geo.network.data.source.remote.model.SocketCommand

class RealtimeRepository(
    private val socketHolder: SocketHolder
) {
    /**
     * A supplier with no entry is read as false everywhere.
     */
    private val realtimeMap = mutableMapOf<String, Boolean>()

    /**
     * The start value is read when the stream is subscribed, and distinctUntilChanged does not
     * cover it. For example, a stored false followed by STOP emits false twice.
     */
    fun observe(supplierId: String, uid: String): Observable<Boolean> =
        socketHolder.observe(supplierId, uid)
            .filter {
                it.commandId == SocketCommand.CHILD_ESTABLISHED_CONNECTION ||
                        it.commandId == SocketCommand.CHILD_CLOSED_CONNECTION ||
                        it.commandId == SocketCommand.STOP
            }
            .map {
                when (it.commandId) {
                    SocketCommand.CHILD_ESTABLISHED_CONNECTION -> true
                    SocketCommand.CHILD_CLOSED_CONNECTION -> false
                    SocketCommand.STOP -> false
                    else -> throw IllegalArgumentException("Wrong socket command")
                }
            }
            .doOnNext { realtimeMap[supplierId] = it }
            .distinctUntilChanged()
            .startWith(Observable.fromCallable { realtimeMap[supplierId] ?: false })

    /**
     * The map is read when isRealtime is called, not when the Single is subscribed.
     */
    fun isRealtime(supplierId: String): Single<Boolean> =
        Single.just(realtimeMap[supplierId] ?: false)

    fun setRealtime(supplierId: String, isRealtime: Boolean) {
        realtimeMap[supplierId] = isRealtime
    }
}
