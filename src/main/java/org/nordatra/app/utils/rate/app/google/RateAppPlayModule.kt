/*
 * Builds the Koin module for Google Play rating, binding analytics, review executor and dialog
 * texts as singletons under their interfaces.
 */
package org.nordatra.app.utils.rate.app.google

import org.nordatra.app.utils.rate.app.RateAppAnalytics
import org.nordatra.app.utils.rate.app.RateAppExecutor
import org.nordatra.app.utils.rate.app.RateAppUtils
import org.nordatra.app.utils.rate.app.RateDlgTextsProvider
import org.nordatra.sound_around.parent.api.AppRater
import org.koin.core.module.Module
import org.koin.dsl.module

object RateAppPlayModule {

    fun create(): Module = module {
        single<RateAppAnalytics> { GoogleRateAppAnalytics(get()) }
        single<RateAppExecutor> { GoogleRateAppExecutor() }
        single<RateDlgTextsProvider> { GoogleRateDlgTextsProvider() }
        single {
            // The six get() calls are resolved by parameter type, so each type must be bound in
            // some loaded module; a missing one fails only when this singleton is first requested.
            RateAppUtils(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }
        // AppRater is served by the same RateAppUtils singleton
        single<AppRater> { get<RateAppUtils>() }
    }
}
