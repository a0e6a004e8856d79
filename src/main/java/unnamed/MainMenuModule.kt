package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.urls.domain.UrlsProvider

/**
 * Definitions for the Compose menu (MenuFragment), one of the modules App starts. Its badge provider,
 * starter, row factory and view model join here as their dependencies come into the build (README).
 */
object MainMenuModule {
    fun createModule(): Module = module {
        single { MenuAnalytics(get()) }
        // The menu's "manage subscription" row: unpaid families with a child, 60 days after install.
        single { SubscriptionManageVisibility(get(), get(), get(), get()) }
        // The menu's family offer row: on in the "new" group of either family experiment.
        single { OfferFamilyGate(get(), get()) }
        // A child's MDM blocks (the badges' and rows' MdmInteractor): ChildRestrictionStore over MdmRepository.
        // Its DTOs are kotlinx-serialization's (the envelope's error code is under "error").
        single<AppsUsageApi> {
            get<RetrofitProvider>().createService(AppsUsageApi::class.java, { get<UrlsProvider>().getApiUrl() }, ConverterType.Kotlin)
        }
        single { MdmRepository(get(), get(), get(), get()) }
        single<MdmInteractor> { ChildRestrictionStore(get()) }
    }
}
