/*
 * Holds the process-wide dependency graph and the entry points that set credentials. init builds
 * the root component from the context, app version and URL provider. activate and deactivate then
 * write or clear the API key and token through the params repository taken from that component.
 * init must run first: both credential calls throw NoneInitialisedException while no component
 * exists, and GeoObserver.Builder reads the same component.
 */
package org.nordatra.geo.consumer.api

import android.content.Context

import org.nordatra.geo.consumer.api.di.root.DaggerRootComponent
import org.nordatra.geo.consumer.api.di.root.RootComponent
import org.nordatra.geo.consumer.common.NotInitialisedException as NoneInitialisedException
import org.nordatra.geo.consumer.api.di.root.module.ContextModule
import org.nordatra.geo.consumer.api.di.root.module.RootModule
import org.nordatra.geo.consumer.api.di.root.module.StorageModule
import org.nordatra.geo.network.api.di.root.module.NetworkModule
import org.nordatra.geo.network.data.source.remote.UrlProvider

object GeoConsumer {

    /**
     * Null until init runs; the private setter means only init assigns it, while internal
     * visibility lets GeoObserver.Builder read it.
     */
    internal var rootComponent: RootComponent? = null
        private set

    @JvmStatic
    fun init(context: Context, appVersion: Int, urlProvider: UrlProvider) {
        // Each call builds a new graph and replaces the old one, so singletons from an earlier
        // init are not shared with objects built afterwards.
        rootComponent = DaggerRootComponent.builder()
            .contextModule(ContextModule(context, appVersion))
            .rootModule(RootModule())
            .storageModule(StorageModule())
            .networkModule(NetworkModule(urlProvider))
            .build()
    }

    @JvmStatic
    fun activate(apiKey: String, token: String) {
        // Fails fast if init has not been called, instead of silently ignoring the credentials.
        val paramsRepository = rootComponent?.paramsRepository() ?: throw NoneInitialisedException()
        paramsRepository.setApiKey(apiKey)
        paramsRepository.setToken(token)
    }

    @JvmStatic
    @Throws(NoneInitialisedException::class)
    fun deactivate() {
        val paramsRepository = rootComponent?.paramsRepository() ?: throw NoneInitialisedException()
        // Passing null to both setters clears the stored key and token.
        paramsRepository.setApiKey(null)
        paramsRepository.setToken(null)
    }
}
