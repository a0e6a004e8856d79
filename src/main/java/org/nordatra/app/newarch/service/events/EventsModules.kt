/*
 * Registers Koin bindings for the safe-area and events data layers: DAO and HTTP adapters feed
 * gateways or an API wrapper, which in turn feed repositories. Each get() resolves by type, so the
 * database, adapter factory, URL provider, address resolver and error text provider must also be
 * bound in the container.
 */
package org.nordatra.app.newarch.service.events

import org.nordatra.app.newarch.data.repository.SafeAreaRepository
import org.nordatra.app.newarch.data.source.local.dao.DataSafeAreaDao
import org.nordatra.app.newarch.data.source.local.db.ChildrenLocationDatabase
import org.nordatra.app.newarch.data.source.local.gateway.SafeAreaLocalGateway
import org.nordatra.app.newarch.data.source.remote.adapter.SafeAreaAdapter
import org.nordatra.app.newarch.data.source.remote.gateway.SafeAreaRemoteGateway
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.urls.domain.UrlsProvider
import org.koin.dsl.module
import unnamed.EventsAdapter

val eventsModule = module {

    // One shared DAO is taken from the database instance resolved from the container.
    single<DataSafeAreaDao> {
        val db: ChildrenLocationDatabase = get()
        db.dataSafeAreaDao()
    }

    factory<SafeAreaAdapter> {
        val apiAdapterFactory: FmkApiAdapterFactory = get()
        // The base URL is passed as a lambda, so the factory reads it from UrlsProvider when it
        // calls it.
        apiAdapterFactory.createAdapter(
            SafeAreaAdapter::class.java,
            {
                val urlsProvider: UrlsProvider = get()
                urlsProvider.getApiUrl()
            },
        )
    }
    single<SafeAreaRemoteGateway> {
        SafeAreaRemoteGateway(
            addressResolver = get(),
            localizedApiAdapter = get(),
            errorTextProvider = get(),
        )
    }
    single<SafeAreaLocalGateway> {
        SafeAreaLocalGateway(
            dataSafeAreaDao = get(),
        )
    }
    single<SafeAreaRepository> {
        SafeAreaRepository(
            safeAreaRemoteGateway = get(),
            safeAreaLocalGateway = get()
        )
    }

    factory<EventsAdapter> {
        val apiAdapterFactory: FmkApiAdapterFactory = get()
        apiAdapterFactory.createAdapter(
            EventsAdapter::class.java,
            {
                val urlsProvider: UrlsProvider = get()
                urlsProvider.getApiUrl()
            },
        )
    }
    // EventsRepository is a single, so it keeps the EventsApi instance it got when it was created.
    factory<EventsApi> {
        EventsApi(
            eventsAdapter = get(),
            errorTextProvider = get()
        )
    }
    // As a single, every consumer of EventsStorage, including the repository, shares the same
    // instance.
    single<EventsStorage> {
        EventsStorage()
    }
    single<EventsRepository> {
        EventsRepository(
            api = get(),
            eventsStorage = get()
        )
    }
    single<EventsModel> {
        EventsModel()
    }
}
