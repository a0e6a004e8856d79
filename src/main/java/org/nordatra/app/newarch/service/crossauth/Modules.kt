/*
 * Registers the cross-auth objects with Koin as a chain. The adapter from FmkApiAdapterFactory
 * feeds CrossAuthApi, which feeds CrossAuthRepository, which feeds RestoreAccountByAdIdInteractor.
 * The first three are factories, so each resolution builds fresh instances down the chain.
 */
package org.nordatra.app.newarch.service.crossauth

import android.content.SharedPreferences
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.App
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.auth.UserManager
import org.nordatra.ad_id.AdId
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.urls.domain.UrlsProvider
import org.koin.core.module.Module
import org.koin.dsl.module

val crossAuthModule: Module = module {


    factory<CrossAuthAdapter> {
        // The API URL goes in as a lambda rather than a value, so createAdapter decides when it is
        // read.
        get<FmkApiAdapterFactory>()
            .createAdapter(CrossAuthAdapter::class.java, { get<UrlsProvider>().getApiUrl() })
    }

    factory<CrossAuthApi> {

        // App.getUid() is read on every resolution of this factory, so each CrossAuthApi gets the value
        // current at that moment.
        CrossAuthApi(
            get<CrossAuthAdapter>(),
            get<AnalyticsTracker>(),
            get<ApiErrorTextProvider>(),
            App.getUid(),
            get<UserManager>()
        )
    }

    factory<CrossAuthRepository> {

        CrossAuthRepository(get())
    }

    // Single, so one interactor per Koin container, keeping the repository it received when first
    // built.
    single<RestoreAccountByAdIdInteractor> {
        RestoreAccountByAdIdInteractor(get(), get<AdId>(), get<SharedPreferences>(), get<ChildrenInteractor>())
    }
}
