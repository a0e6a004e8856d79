/*
 * Registers the urls-common singletons with Koin. Preferences and config hosts feed UrlRepository,
 * which feeds UrlInteractor, and that interactor is exposed as both UrlsProvider and
 * LegacyApiUrlProvider.
 */
package org.nordatra.urls.common

import org.nordatra.network.LegacyApiUrlProvider
import org.nordatra.urls.common.data.TestUrlsPreferences
import org.nordatra.urls.common.data.UrlRepository
import org.nordatra.urls.common.domain.UrlInteractor
import org.nordatra.urls.common.hosts.ConfigHostsSource
import org.nordatra.urls.domain.UrlsProvider
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module for urls-common.
 */
object UrlsCommonModule {

    fun create(): Module = module {
        // Both provider interfaces resolve to the one UrlInteractor singleton. Koin resolves
        // definitions lazily, so the declaration order in this block does not matter.
        single<LegacyApiUrlProvider> { get<UrlsProvider>() }
        single { TestUrlsPreferences(get()) }
        single { UrlInteractor(get()) }
        single<UrlsProvider> { get<UrlInteractor>() }
        single { ConfigHostsSource(get()) }
        single { UrlRepository(
            configHosts = get(),
            testUrlsPreferences = get()
        ) }

    }
}
