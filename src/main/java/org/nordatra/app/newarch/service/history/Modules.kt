/*
 * Koin module that builds a new history adapter, API and repository each time one is injected.
 */
package org.nordatra.app.newarch.service.history

import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.urls.domain.UrlsProvider
import org.koin.dsl.module

val historyModule = module {

    // The base URL is passed to the adapter factory as a lambda that reads UrlsProvider.
    factory { get<FmkApiAdapterFactory>().createAdapter(HistoryAdapter::class.java, { get<UrlsProvider>().getApiUrl() }) }
    factory { HistoryApi(get(), get()) }

    factory { HistoryRepository(get()) }

}
