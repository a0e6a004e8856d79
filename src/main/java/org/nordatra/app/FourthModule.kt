/*
 * Builds a Koin module around the running App that binds three singletons: child info, account
 * restoration by advertising ID, and Crowdin settings. The app instance is captured only for
 * string resource lookups.
 */
package org.nordatra.app

import android.content.SharedPreferences
import org.nordatra.appconfig.common.R
import org.koin.dsl.module
import unnamed.AdIdProvider
import unnamed.AuthenticationInteractor
import unnamed.ChildInfoProvider
import unnamed.ChildLocationsProvider
import unnamed.ChildrenUtils
import unnamed.CrowdinStringsSource
import unnamed.RestoreAccountByAdIdInteractor
import unnamed.SignalChildInfoProvider

fun fourthModule(app: App) = module {
    single<ChildInfoProvider> {
        SignalChildInfoProvider(
            get<ChildrenUtils>(),
            get<ChildLocationsProvider>()
        )
    }
    single<RestoreAccountByAdIdInteractor> {
        RestoreAccountByAdIdInteractor(
            get<AuthenticationInteractor>(),
            get<AdIdProvider>(),
            get<SharedPreferences>()
        )
    }
    single<CrowdinStringsSource> {
        object : CrowdinStringsSource {
            /**
             * Both strings are read from resources once, when Koin first creates this singleton,
             * and are then kept for its lifetime.
             */
            override val crowdinDistribution: String =
                app.getString(R.string.crowdin_distribution)
            override val crowdinOrganizationName: String =
                app.getString(R.string.crowdin_organization_name)
        }
    }
}
