/*
 * Publishes the current MapProvider as DataProducer data, seeded from preferences when the object
 * first initialises. Setting mapProvider to a different value records the old one, saves the new
 * key and switches MapStyleProvider's tiles. PETAL_MAP switches no tiles. updateToPrevious
 * restores the recorded provider and then resets the record to GOOGLE, so a second call lands on
 * GOOGLE.
 */
package org.nordatra.app.views.map.utils.managers.map_provider

import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.views.map.utils.managers.map_provider.MapProvider.Companion.saveToApp
import org.nordatra.maps.common.manager.MapStyleProvider
import org.nordatra.maps.common.model.MapTile
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.hnau.jutils.producer.DataProducer

object MapProviderManager : DataProducer<MapProvider>(MapProviderLoader().fromApp()), KoinComponent {

    private val preferences: Preferences by inject()

    var mapProvider: MapProvider
        get() = data
        set(value) {
            // Setting the current provider again does nothing, so previousMap keeps the provider
            // from before the last real change.
            if (data != value) {
                previousMap = data
                data = value
                value.saveToApp(preferences = preferences)
                when (value) {
                    MapProvider.GOOGLE -> {
                        MapStyleProvider.setMapTile(MapTile.google)
                    }
                    MapProvider.OPEN_STREET_MAP -> {
                        MapStyleProvider.setMapTile(MapTile.osm)
                    }
                    MapProvider.TWOGIS_MAP -> {
                        MapStyleProvider.setMapTile(MapTile.two_gis)
                    }
                    else -> Unit
                }
            }
        }

    /**
     * Starts as GOOGLE, so updateToPrevious before any change selects GOOGLE.
     */
    private var previousMap = MapProvider.GOOGLE

    fun updateToPrevious() {
        mapProvider = previousMap
        previousMap = MapProvider.GOOGLE
    }

}
