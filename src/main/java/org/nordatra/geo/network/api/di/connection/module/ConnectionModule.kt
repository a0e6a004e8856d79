package org.nordatra.geo.network.api.di.connection.module

import android.content.Context

import dagger.Module
import dagger.Provides

import org.nordatra.geo.network.data.repository.TrueDateRepository
import org.nordatra.geo.network.data.source.remote.UrlProvider
import org.nordatra.geo.network.data.source.remote.manager.ConnectionManager
import org.nordatra.geo.network.data.source.remote.manager.NetworkManager
import org.nordatra.geo.network.data.source.remote.manager.QueueManager
import org.nordatra.geo.network.data.source.remote.manager.RetryManager
import org.nordatra.geo.network.data.source.remote.manager.SocketManager
import org.nordatra.geo.network.data.source.remote.manager.UrlManager

/** One supplier's socket: who it is for and with which credentials. */
@Module
class ConnectionModule(
    private val supplierId: String,
    private val uid: String,
    private val apiKey: String,
    private val token: String,
    private val appVersion: Int,
    private val userType: String
) {

    @Provides
    fun provideSocketManager(context: Context): SocketManager =
        SocketManager(context, supplierId, uid, apiKey, token, appVersion, userType)

    @Provides
    fun provideUrlManager(
        socketManager: SocketManager,
        urlProvider: UrlProvider,
        trueDateRepository: TrueDateRepository
    ): UrlManager = UrlManager(supplierId, socketManager, urlProvider, trueDateRepository)

    @Provides
    fun provideNetworkManager(context: Context): NetworkManager = NetworkManager(context)

    @Provides
    fun provideConnectionManager(
        urlManager: UrlManager,
        networkManager: NetworkManager,
        retryManager: RetryManager
    ): ConnectionManager = ConnectionManager(urlManager, networkManager, retryManager)

    @Provides
    fun provideQueueManager(connectionManager: ConnectionManager): QueueManager = QueueManager(connectionManager)
}
