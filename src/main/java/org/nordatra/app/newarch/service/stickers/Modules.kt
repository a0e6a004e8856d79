/*
 * Registers the stickers classes with Koin as factories, so each lookup builds a new instance. The
 * adapter gets its base URL from UrlsProvider through a lambda, and StickersApi receives the
 * adapter and an error text provider by type.
 */
package org.nordatra.app.newarch.service.stickers

import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.urls.domain.UrlsProvider
import org.koin.dsl.module

val stickersModule = module {

    factory<StickersAdapter> {
        val adapterFactory = get<FmkApiAdapterFactory>()
        adapterFactory.createAdapter(
            StickersAdapter::class.java,
            { get<UrlsProvider>().getApiUrl() }
        )
    }

    factory<StickersApi> {
        StickersApi(
            get(),
            get()
        )
    }

    factory<StickersRepository> {
        // Takes no arguments because the repository pulls StickersApi and RoomDb from Koin itself.
        StickersRepository()
    }
}
