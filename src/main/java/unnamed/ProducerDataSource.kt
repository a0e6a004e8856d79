package unnamed

import org.nordatra.geo.consumer.common.NotInitialisedException

interface ProducerDataSource {
    fun observeProducerData(producerIds: Set<String>): qjb<Map<String, LocationModel>>
    fun getProducer(producerId: String): sb7<LocationModel>
    fun getProducerFlow(producerId: String): ed8<LocationModel>
    fun getLatestProducer(producerId: String): sb7<LocationModel>
    fun observeProducerDataLatest(producerIds: Set<String>): qjb<Map<String, LocationModel>>

    companion object {
        // This throws NotInitialisedException when ConsumerRegistry has no SDK or the SDK gives no
        // data source. It never returns null.
        fun getService(): ProducerDataSource {
            return ConsumerRegistry
                .getSdk()
                ?.getProducerDataSource()
                ?: throw NotInitialisedException()
        }
    }
}
