package unnamed

import org.nordatra.geo.consumer.common.NotInitialisedException

interface ProducerRepository {

    fun findProducer(roomId: Long, producerId: String): ed8<MovementStatus>

    fun getProducersByIds(producerIds: Set<String>): qjb<Map<String, MovementStatus>>

    fun observeProducer(producerId: String): sb7<MovementStatus>

    fun getProducersByRoomIds(roomIds: Set<Long>): qjb<Map<String, MovementStatus>>

    companion object {

        // Throws NotInitialisedException while the consumer SDK or its state interactor is still
        // null. Nothing is cached here, so each call looks them up again.
        fun getInstance(): ProducerRepository {
            val sdk = ConsumerRegistry.sdk ?: throw NotInitialisedException()
            return sdk.stateInteractor ?: throw NotInitialisedException()
        }

    }

}
