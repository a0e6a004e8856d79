/*
 * Koin module that registers the partners feature as singletons: a PartnersApi adapter, the
 * gateway built on it, and the interactor.
 */
package org.nordatra.app.partners

import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.urls.domain.UrlsProvider
import org.koin.dsl.module

class PartnersModule {

    companion object {
        fun create() = module {

            single {
                // The base URL is passed as a lambda, so the factory decides when to read it from
                // UrlsProvider.
                get<FmkApiAdapterFactory>().createAdapter(
                        PartnersApi::class.java, { get<UrlsProvider>().getApiUrl() }
                )
            }

            // Each get() resolves Context, PartnersApi and UserManager by the constructor's
            // parameter types.
            single { GetPopUpUrlGateway(get(), get(), get()) }
            single { IntegrationWithPartnersInteractor(get()) }
        }
    }
}
