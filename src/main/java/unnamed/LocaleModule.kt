package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for units and language localisation, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/MtsJuniorKoinModule.kt (ValueLocalizer, LocalizationSettings, DistanceLocalizationRepository).
 */
object LocaleModule {
    fun createModule(): Module = module {
        // MtsJuniorKoinModule's speed units, over the user's distance unit (DistanceLocalizationGateway).
        single<LocalizationSettings> { SpeedUnitFormatter(get(), get()) }
    }
}
