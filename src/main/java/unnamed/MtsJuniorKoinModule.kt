/*
 * Koin singletons for localization; LocalizationSettings resolves to the same SpeedUnitFormatter
 * instance, so both types share one object.
 */
package unnamed

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

object MtsJuniorKoinModule {
    fun createModule(): Module = module {
        single<ValueLocalizer> { DistanceFormatter(get(), get()) }
        single<LocalizationSettings> { get<SpeedUnitFormatter>() }
        single<DistanceLocalizationRepository> { DistanceLocalizationRepository(get(), get(), get()) }
        singleOf(::SpeedUnitFormatter)
    }
}
