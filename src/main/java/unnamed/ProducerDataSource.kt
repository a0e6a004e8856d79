/*
 * Declares Rx access to producer location models, by single id or by id set, and hands out the
 * instance held by the registered consumer SDK.
 */
package unnamed

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

import org.nordatra.geo.consumer.common.NotInitialisedException

interface ProducerDataSource {
    fun observeProducerData(producerIds: Set<String>): Single<Map<String, LocationModel>>
    fun getProducer(producerId: String): Maybe<LocationModel>
    fun getProducerFlow(producerId: String): Observable<LocationModel>
    fun getLatestProducer(producerId: String): Maybe<LocationModel>
    fun observeProducerDataLatest(producerIds: Set<String>): Single<Map<String, LocationModel>>

    companion object {
        // Throws NotInitialisedException when ConsumerRegistry.sdk is null or it returns no data
        // source.
        fun getService(): ProducerDataSource {
            return ConsumerRegistry
                .sdk
                ?.getProducerDataSource()
                ?: throw NotInitialisedException()
        }
    }
}
