/*
 * Reads the saved map key from Koin-injected Preferences and resolves it through
 * MapProvider.fromKey, including its OSM fallback.
 */
package org.nordatra.app.views.map.utils.managers.map_provider

import org.nordatra.app.newarch.service.Preferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MapProviderLoader: KoinComponent {

    private val preferences by inject<Preferences>()

    fun fromApp() = MapProvider.fromKey(preferences.getMapUsingType())

}
