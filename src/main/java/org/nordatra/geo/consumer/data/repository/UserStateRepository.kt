/*
 * Turns CLIENT_STATE socket messages for a supplier into stored user-state records. observe first
 * copies connection commands into RealtimeRepository. It then maps and logs each CLIENT_STATE
 * payload and, depending on safeZoneId, either inserts the state and re-reads it through get or
 * deletes the stored state. get falls back to a default when no row exists. set and delete hold
 * dbLock only around their DAO calls.
 */
package org.nordatra.geo.consumer.data.repository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date
import org.nordatra.geo.consumer.data.mapper.UserStateDataMapper
import org.nordatra.geo.consumer.data.model.UserStateData
import org.nordatra.geo.consumer.data.source.local.dao.UserStateDao
import org.nordatra.geo.network.data.source.remote.SocketHolder
import org.nordatra.geo.network.data.source.remote.model.SocketCommand
import timber.log.Timber

class UserStateRepository(
    private val userStateDao: UserStateDao,
    private val socketHolder: SocketHolder,
    private val realtimeRepository: RealtimeRepository,
    private val dbLock: Any
) {
    fun observe(supplierId: String, uid: String): Observable<UserStateData> =
        socketHolder.observe(supplierId, uid)
            .doOnNext {
                // Connection commands set the realtime flag as a side effect, before the filter
                // below discards them.
                when (it.commandId) {
                    SocketCommand.CHILD_ESTABLISHED_CONNECTION ->
                        realtimeRepository.setRealtime(supplierId, true)
                    SocketCommand.CHILD_CLOSED_CONNECTION,
                    SocketCommand.STOP ->
                        realtimeRepository.setRealtime(supplierId, false)
                    else -> {}
                }
            }
            .filter { it.commandId == SocketCommand.CLIENT_STATE }
            .map {
                when (it.commandId) {
                    // A null payload throws at the !! and ends the stream with an error.
                    SocketCommand.CLIENT_STATE -> UserStateDataMapper.map(supplierId, it.payload!!).also { data ->
                        Timber.tag(TAG).d(data.toString())
                    }
                    else -> throw IllegalArgumentException("Wrong socket command")
                }
            }
            .flatMapSingle { received ->
                if (received.safeZoneId == null || received.safeZoneId != -1L) {
                    set(received).andThen(get(supplierId))
                } else {
                    // This branch is reached only when safeZoneId is exactly -1. The stored record
                    // is deleted and the received data is emitted as it is, without a re-read. A
                    // null safeZoneId, or any other value such as 5, takes the insert-and-get path
                    // instead.
                    delete(received).andThen(Single.just(received))
                }
            }

    fun get(supplierId: String): Single<UserStateData> =
        Single.fromCallable {
            // The "Dao get" line is logged whether or not a row exists. With no row, a fresh
            // default is built from supplierId, the current Date and the fixed values -1L, -1 and
            // false. This read is not under dbLock.
            userStateDao.get(supplierId)
                .also { Timber.tag(TAG).d("Dao get") }
                ?.let(UserStateDataMapper::map)
                ?: UserStateData(supplierId, Date(), -1L, -1, false)
        }

    fun set(userStateData: UserStateData): Completable =
        Completable.fromRunnable {
            Timber.tag(TAG).d("Dao set")
            val entity = UserStateDataMapper.map(userStateData)
            synchronized(dbLock) {
                // set is public, so callers outside observe write through the same lock; the
                // mapping above runs before the lock is taken.
                userStateDao.insert(entity)
            }
        }

    private fun delete(userStateData: UserStateData): Completable =
        Completable.fromRunnable {
            Timber.tag(TAG).d("Dao delete")
            val entity = UserStateDataMapper.map(userStateData)
            synchronized(dbLock) {
                // delete is private and reached only from observe, for a safeZoneId of -1.
                userStateDao.delete(entity)
            }
        }

    companion object {
        private const val TAG = "UserStateRepository"
    }
}
