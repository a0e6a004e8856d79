/*
 * Turns coordinate messages from the socket into stored location records for one supplier. observe
 * first copies connection commands into RealtimeRepository. It then keeps only SET_COORDINATES
 * messages, maps their payload, appends each non-empty batch to the DAO and re-reads the stored
 * record through get. set replaces the stored record. Each DAO write holds dbLock, but the reads
 * in get do not.
 */
package org.nordatra.geo.consumer.data.repository

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import org.nordatra.geo.consumer.data.mapper.LocationsDataMapper
import org.nordatra.geo.consumer.data.model.LocationsData
import org.nordatra.geo.consumer.data.source.local.dao.LocationsDao
import org.nordatra.geo.network.data.source.remote.SocketHolder
import org.nordatra.geo.network.data.source.remote.model.SocketCommand

class LocationsRepository(
    private val locationDao: LocationsDao,
    private val socketHolder: SocketHolder,
    private val realtimeRepository: RealtimeRepository,
    private val dbLock: Any
) {
    fun observe(supplierId: String, uid: String): Observable<LocationsData> =
        socketHolder.observe(supplierId, uid)
            .doOnNext {
                // Connection commands update the realtime flag here, before the filter below
                // discards them, so subscribers of this stream also keep isRealtime current.
                when (it.commandId) {
                    SocketCommand.CHILD_ESTABLISHED_CONNECTION ->
                        realtimeRepository.setRealtime(supplierId, true)
                    SocketCommand.CHILD_CLOSED_CONNECTION,
                    SocketCommand.STOP ->
                        realtimeRepository.setRealtime(supplierId, false)
                    else -> {}
                }
            }
            .filter { it.commandId == SocketCommand.SET_COORDINATES }
            .map {
                when (it.commandId) {
                    // A SET_COORDINATES message with a null payload throws at the !! and ends the
                    // stream with an error.
                    SocketCommand.SET_COORDINATES -> LocationsDataMapper.map(supplierId, it.payload!!)
                    else -> throw IllegalArgumentException("Wrong socket command")
                }
            }
            .flatMapMaybe { received ->
                if (received.coordinates.isEmpty()) {
                    // An empty batch is emitted as received and is never written, so the
                    // subscriber gets no stored history for that message.
                    Maybe.just(received)
                } else {
                    val entity = LocationsDataMapper.map(received)
                    // After appending, the emitted value is the full stored record from get, not
                    // the received batch; if get comes back empty, flatMapMaybe emits nothing for
                    // this message.
                    synchronized(dbLock) { locationDao.append(entity) }
                    get(supplierId)
                }
            }

    // Empty when nothing is stored or the first stored coordinate is the zero point
    fun get(supplierId: String): Maybe<LocationsData> =
        Maybe.fromCallable<LocationsData> {
            // Only a first coordinate with both values at zero is rejected, e.g. (0.0, 0.0) gives
            // empty while (0.0, 12.5) is mapped and returned.
            locationDao.get(supplierId)
                ?.takeIf { locations ->
                    locations.coordinates.isNotEmpty() &&
                            locations.coordinates.first().let { it.latitude != 0.0 || it.longitude != 0.0 }
                }
                ?.let(LocationsDataMapper::map)
        }

    fun set(locationsData: LocationsData): Completable =
        Completable.fromRunnable {
            val entity = LocationsDataMapper.map(locationsData)
            synchronized(dbLock) {
                // Mapping runs outside the lock and only the DAO call is serialized; unlike
                // observe, which appends, this path calls update.
                locationDao.update(entity)
            }
        }
}
