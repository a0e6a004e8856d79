/*
 * Builds a Koin module for the personalisation classes: one shared PersonalisationOffer, a new
 * config, preferences and tracker on each request, and three view models.
 */
package unnamed

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

fun createAnalyticsModule() = module {

    singleOf(::PersonalisationOffer)

    factoryOf(::PersonalisationConfig)
    factoryOf(::PersonalisationPreferences)
    factoryOf(::AnalyticsTracker)

    viewModelOf(::PersonalisationDeviceViewModel)
    viewModelOf(::PersonalisationEmailViewModel)
    viewModelOf(::PersonalisationViewModel)
}
