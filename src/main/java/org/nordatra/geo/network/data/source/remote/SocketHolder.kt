package org.nordatra.geo.network.data.source.remote

import io.reactivex.Observable

import javax.inject.Inject
import javax.inject.Provider

import org.nordatra.geo.network.api.di.connection.ConnectionComponent
import org.nordatra.geo.network.api.di.connection.module.ConnectionModule
import org.nordatra.geo.network.data.source.remote.manager.QueueManager
import org.nordatra.geo.network.data.source.remote.model.SocketData

/**
 * One socket connection per supplier, built on first observe with the credentials stored then, and
 * shared by every later observer of that supplier.
 */
class SocketHolder(
    private val connectionComponentBuilder: Provider<ConnectionComponent.Builder>,
    private val paramsProvider: ParamsProvider,
    private val appVersion: Int
) {

    /** What a connection component injects: the connection's queue. */
    class Holder {
        @Inject
        lateinit var queueManager: QueueManager
    }

    private val holders = mutableMapOf<String, Holder>()

    fun observe(supplierId: String, uid: String): Observable<SocketData> =
        Observable.defer { holder(supplierId, uid).queueManager.observe() }

    private fun holder(supplierId: String, uid: String): Holder = synchronized(holders) {
        holders.getOrPut(supplierId) {
            val apiKey = paramsProvider.getApiKey() ?: throw IllegalStateException("Geo consumer is not activated")
            val token = paramsProvider.getToken() ?: throw IllegalStateException("Geo consumer is not activated")
            Holder().also { holder ->
                connectionComponentBuilder.get()
                    .connectionModule(ConnectionModule(supplierId, uid, apiKey, token, appVersion, paramsProvider.getUserType()))
                    .build()
                    .inject(holder)
            }
        }
    }
}
