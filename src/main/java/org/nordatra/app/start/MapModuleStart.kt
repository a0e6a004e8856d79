package org.nordatra.app

import org.koin.core.module.Module
import org.koin.dsl.module
import unnamed.MapEngineProvider
import unnamed.MapEngineProviderImpl
import unnamed.MapTileProvider
import unnamed.MapTileSettings
import unnamed.MapTileTimeResponseExperiment

/**
 * Start copy of org/nordatra/app/MapModule.kt (map view and map provider, map tile settings): holds
 * the definitions whose classes are in the build (map tile settings, the map engine). Deleted when MapModule.kt
 * compiles.
 */
object MapModule {
    fun createModule(): Module = module {
        single { MapTileTimeResponseExperiment(get()) }
        single<MapTileSettings> { MapTileProvider(get(), get(), get(), get()) }
        // The map engine that creates the map views the map container shows.
        single<MapEngineProvider> { MapEngineProviderImpl() }
    }
}
