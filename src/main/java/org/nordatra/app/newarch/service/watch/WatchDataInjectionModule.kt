/*
 * Registers the watch feature's Koin bindings: one shared WatchRepository, and a
 * WatchRemoteGateway built as a WatchRestGateway over a WatchApi adapter.
 */
package org.nordatra.app.newarch.service.watch

import org.nordatra.app.newarch.service.watch.api.WatchApi
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.urls.domain.UrlsProvider
import org.koin.core.module.Module
import org.koin.dsl.module

internal object WatchDataInjectionModule {

    fun create(): Module {
        return module {
            single { WatchRepository(get(), get()) }

            single<WatchRemoteGateway> {
                // The base URL goes in as a lambda, so UrlsProvider is asked for it only when the
                // adapter calls that lambda, not once while this binding is built.
                val adapterFactory = get<FmkApiAdapterFactory>()
                WatchRestGateway(
                    adapterFactory.createAdapter(
                        WatchApi::class.java,
                        { get<UrlsProvider>().getApiUrl() }
                    )
                )
            }
        }
    }

}
