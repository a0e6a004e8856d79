package org.nordatra.app

import org.nordatra.googlemap.GoogleMapView
import org.nordatra.maps.common.MapView
import org.nordatra.maps.common.model.CameraPos
import org.nordatra.maps.common.model.MapProvider
import org.koin.dsl.module
import unnamed.MapEngineProvider
import unnamed.MapEngineProviderImpl
import unnamed.MapMainAnalyticsProvider
import unnamed.MapMainAnalyticsStateConfigurator
import unnamed.MapMainAnalyticsTracker
import unnamed.MapTileProvider
import unnamed.MapTileSettings
import unnamed.MapTileTimeResponseExperiment
import unnamed.PermissionRouter
import unnamed.SosInteractor
import unnamed.SosInteractorImpl

object MapModule {
    fun createModule() = module {
        // Creates a new view per request. Callers pass the camera position and then the fullscreen
        // flag.
        factory<MapView> { (pos: CameraPos, isFullscreen: Boolean) ->
            GoogleMapView(get(), pos, isFullscreen)
        }
        // One shared provider for the whole graph.
        single<MapProvider> { MapProvider.Google }
        // Map tile choice (Google, OSM, 2GIS, Petal), one for the whole graph.
        single { MapTileTimeResponseExperiment(get()) }
        single<MapTileSettings> { MapTileProvider(get(), get(), get(), get()) }
        // The map engine that creates the map views the map container shows.
        single<MapEngineProvider> { MapEngineProviderImpl() }
        // The map screen's way to the app's system settings.
        single { PermissionRouter() }
        // A child's SOS mode switched off from the map, with its cancel's states.
        single<SosInteractor> { SosInteractorImpl(get(), get()) }
        // The map screen's events with the map's state: one tracker that the screen configures and its
        // popups (the geo rating) send through.
        single { MapMainAnalyticsTracker(get(), get(), get(), get(), get(), get()) }
        single<MapMainAnalyticsProvider> { get<MapMainAnalyticsTracker>() }
        single<MapMainAnalyticsStateConfigurator> { get<MapMainAnalyticsTracker>() }
    }
}
