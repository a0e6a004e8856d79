/*
 * Builds a Koin module with two singletons: a CodeRepository built from one injected dependency,
 * and a CodeRemoteGateway backed by a FamilyCodeApi adapter.
 */
package org.nordatra.app.newarch.service.code

import org.nordatra.app.newarch.service.code.api.FamilyCodeApi
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.urls.domain.UrlsProvider
import org.koin.core.module.Module
import org.koin.dsl.module

object CodeDataInjectionModule {

    fun create(): Module = module {

        single {
            CodeRepository(
                get()
            )
        }

        single<CodeRemoteGateway> {
            // The base URL is given as a lambda over UrlsProvider rather than as a fixed string.
            val api = get<FmkApiAdapterFactory>().createAdapter(
                FamilyCodeApi::class.java,
                { get<UrlsProvider>().getApiUrl() }
            )
            CodeRestGateway(api)
        }
    }
}
