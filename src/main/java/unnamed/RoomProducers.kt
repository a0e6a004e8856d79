package unnamed

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

import org.nordatra.geo.consumer.common.NotInitialisedException

interface RoomProducers {
    fun observeRoomProducer(roomId: Long, producerId: String): Observable<Boolean>
    fun isProducerActive(producerId: String): Single<Boolean>
    fun getRoomIds(): Single<Set<Long>>
    fun getProducerIds(roomId: Long): Single<Set<String>>

    companion object Provider {
        // Looks up the SDK on every call and throws NotInitialisedException while
        // ConsumerRegistry.sdk is null.
        fun get(): RoomProducers = ConsumerRegistry.sdk?.roomProducers() ?: throw NotInitialisedException()
    }
}
