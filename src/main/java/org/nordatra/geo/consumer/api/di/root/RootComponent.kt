/*
 * Declares the Dagger singleton graph assembled from six modules. It exposes the params repository
 * and the three interactors to GeoConsumer and GeoObserver, plus a builder for the connection
 * graph. GeoConsumer supplies four of the modules explicitly; DataModule and DomainModule are not
 * passed in its builder chain.
 */
package org.nordatra.geo.consumer.api.di.root

import dagger.Component

import javax.inject.Singleton

import org.nordatra.geo.consumer.api.di.root.module.ContextModule
import org.nordatra.geo.consumer.api.di.root.module.DataModule
import org.nordatra.geo.consumer.api.di.root.module.DomainModule
import org.nordatra.geo.consumer.api.di.root.module.RootModule
import org.nordatra.geo.consumer.api.di.root.module.StorageModule
import org.nordatra.geo.consumer.data.repository.ParamsRepository
import org.nordatra.geo.consumer.domain.LocationsInteractor
import org.nordatra.geo.consumer.domain.RealtimeInteractor
import org.nordatra.geo.consumer.domain.UserStateInteractor
import org.nordatra.geo.network.api.di.connection.ConnectionComponent
import org.nordatra.geo.network.api.di.root.module.NetworkModule

@Singleton
@Component(
    modules = [
        ContextModule::class,
        RootModule::class,
        StorageModule::class,
        NetworkModule::class,
        DataModule::class,
        DomainModule::class]
)
interface RootComponent {

    /**
     * Returns a builder for ConnectionComponent, which is built from within this graph.
     */
    fun connectionComponentBuilder(): ConnectionComponent.Builder

    fun paramsRepository(): ParamsRepository

    fun locationsInteractor(): LocationsInteractor

    fun userStateInteractor(): UserStateInteractor

    fun realtimeInteractor(): RealtimeInteractor
}
