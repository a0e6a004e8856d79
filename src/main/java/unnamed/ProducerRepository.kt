/*
 * Rx access to producers' movement status by room or producer id. getInstance returns the
 * registered SDK's stateInteractor and throws NotInitialisedException when either the SDK or its
 * interactor is null.
 */
package unnamed

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

import org.nordatra.geo.consumer.common.NotInitialisedException

interface ProducerRepository {

    fun findProducer(roomId: Long, producerId: String): Observable<MovementStatus>

    fun getProducersByIds(producerIds: Set<String>): Single<Map<String, MovementStatus>>

    fun observeProducer(producerId: String): Maybe<MovementStatus>

    fun getProducersByRoomIds(roomIds: Set<Long>): Single<Map<String, MovementStatus>>

    companion object {

        fun getInstance(): ProducerRepository {
            val sdk = ConsumerRegistry.sdk ?: throw NotInitialisedException()
            return sdk.stateInteractor ?: throw NotInitialisedException()
        }

    }

}
