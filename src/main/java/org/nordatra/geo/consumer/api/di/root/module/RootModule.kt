package org.nordatra.geo.consumer.api.di.root.module

import dagger.Module
import dagger.Provides

import javax.inject.Provider
import javax.inject.Singleton

import org.nordatra.geo.consumer.data.repository.ParamsRepository
import org.nordatra.geo.consumer.data.source.remote.RetryManagerImpl
import org.nordatra.geo.network.api.di.connection.ConnectionComponent
import org.nordatra.geo.network.data.source.remote.ParamsProvider
import org.nordatra.geo.network.data.source.remote.SocketHolder
import org.nordatra.geo.network.data.source.remote.manager.RetryManager

/**
 * Binds the consumer's own pieces to what the geo network library asks for: its parameters (the
 * stored key and token), its socket holder and its reconnect delays.
 */
@Module
class RootModule {

    @Provides
    @Singleton
    fun provideParamsProvider(paramsRepository: ParamsRepository): ParamsProvider = paramsRepository

    @Provides
    @Singleton
    fun provideSocketHolder(
        connectionComponentBuilder: Provider<ConnectionComponent.Builder>,
        paramsProvider: ParamsProvider,
        appVersion: Int
    ): SocketHolder = SocketHolder(connectionComponentBuilder, paramsProvider, appVersion)

    @Provides
    @Singleton
    fun provideRetryManager(): RetryManager = RetryManagerImpl()
}
