package unnamed

import org.nordatra.geo.consumer.common.NotInitialisedException

interface RoomProducers {
    fun observeRoomProducer(roomId: Long, producerId: String): ed8<Boolean>
    fun isProducerActive(producerId: String): qjb<Boolean>
    fun getRoomIds(): qjb<Set<Long>>
    fun getProducerIds(roomId: Long): qjb<Set<String>>

    companion object Provider {
        // Looks up the SDK on every call and throws NotInitialisedException while
        // ConsumerRegistry.sdk is null.
        fun get(): RoomProducers = ConsumerRegistry.sdk?.roomProducers() ?: throw NotInitialisedException()
    }
}
