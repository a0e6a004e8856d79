/*
 * Builds a Koin module for the auth data layer. A Retrofit AuthApi adapter feeds
 * AuthRemoteGateway, and that gateway is passed into AuthRepository with AnalyticsTracker and
 * AppDataRemover, all as singletons.
 */
package org.nordatra.app.newarch.service.auth

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.newarch.service.survey.AppDataRemover
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.urls.domain.UrlsProvider
import org.koin.core.module.Module
import org.koin.dsl.module

object AuthDataInjectionModule {

    fun create(): Module {
        return module {
            single { AppDataRemover(get()) }
            single {
                val authApi: AuthApi = get<FmkApiAdapterFactory>()
                    .createAdapter(AuthApi::class.java, { get<UrlsProvider>().getApiUrl() })
                AuthRemoteGateway(authApi = authApi)
            }
            // AnalyticsTracker, FmkApiAdapterFactory and UrlsProvider must be resolvable when
            // these singletons are first created.
            single { AuthRepository(get<AuthRemoteGateway>(), get<AnalyticsTracker>(), get<AppDataRemover>()) }
        }
    }
}
