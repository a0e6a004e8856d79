/*
 * Lists the map backends with their preference keys and turns a stored key back into a provider.
 * It falls back when remote config disables OSM. PETAL_MAP shares GOOGLE's key, so saving it
 * stores MAP_GOOGLE, and reading that key finds GOOGLE first.
 */
package org.nordatra.app.views.map.utils.managers.map_provider

import org.nordatra.app.App
import org.nordatra.app.RemoteConfigFireBaseImpl
import org.nordatra.app.defaultMapType
import org.nordatra.app.newarch.service.Preferences

enum class MapProvider(
    private val key: String
) {
    GOOGLE("MAP_GOOGLE"),
    OPEN_STREET_MAP("MAP_OSM"),
    TWOGIS_MAP("MAP_2GIS"),
    PETAL_MAP("MAP_GOOGLE");

    companion object {

        /**
         * An unknown key falls back to GOOGLE. So does a disabled OSM whose app default gives
         * nothing usable.
         */
        fun fromKey(key: String): MapProvider =
            values()
                .find { provider ->
                    provider.key == key
                }
                .checkOsmMapVersionSupport()
                ?: GOOGLE

        private fun MapProvider?.checkOsmMapVersionSupport(): MapProvider? =
            if (!RemoteConfigFireBaseImpl.instance().getMapOsmEnable() && this == OPEN_STREET_MAP) {
                val defaultMapType = App.defaultMapType
                // Comparing with the default key stops the recursion. If the default is itself
                // MAP_OSM, null is returned, which becomes GOOGLE.
                if (key != defaultMapType) {
                    fromKey(defaultMapType)
                } else {
                    null
                }
            } else {
                this
            }

        fun MapProvider.saveToApp(preferences: Preferences) {
            preferences.setMapUsingType(key)
        }

    }

}
