package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for geo features, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/ParentGeoModule.kt (FullConnectionOfferPolicy).
 */
object GeoModule {
    fun createModule(): Module = module {
        // ParentGeoModule's policy, one instance for the whole container.
        single<FullConnectionOfferPolicy> {
            FullConnectionOfferPolicy(
                childrenUtils = get(),
                sharedPreferences = get(),
                offersProvider = get(),
            )
        }
    }
}
