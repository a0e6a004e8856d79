/*
 * Keeps a Google map's base map type and its custom tile overlays in step with the style that
 * GoogleMapUtils.resolveMapStyle picks for the current camera zoom. Only one of the OSM and 2GIS
 * overlays stays attached: the chosen one is added if it is not visible, and the other is removed.
 * Both are removed for the satellite and normal styles. For either overlay style the base map type
 * is set to none, so only the overlay tiles are drawn.
 */
package org.nordatra.app.views.map.google

import com.google.android.gms.maps.GoogleMap

import org.nordatra.app.views.map.twogis.overlay.GoogleMapViewTwoGISOverlay

class GoogleMapTypeManager {

    private val openStreetMapOverlay = GoogleMapViewOpenStreetMapOverlay()
    private val gis2MapOverlay = GoogleMapViewTwoGISOverlay()

    //переключает мап тайлы в соответствии с типом мап стайла
    fun updateMapTilesType(googleMap: GoogleMap) {
        val zoom = googleMap.cameraPosition.zoom
        val mapStyle = GoogleMapUtils.resolveMapStyle(zoom)
        when (mapStyle) {
            GoogleMapStyle.OPEN_STREET_MAP -> {
                if (!openStreetMapOverlay.isVisible) {
                    openStreetMapOverlay.addToMap(googleMap)
                }
                gis2MapOverlay.removeFromMap()
            }

            GoogleMapStyle.TWOGIS -> {
                if (!gis2MapOverlay.isVisible) {
                    gis2MapOverlay.addToMap(googleMap)
                }
                openStreetMapOverlay.removeFromMap()
            }

            else -> {
                openStreetMapOverlay.removeFromMap()
                gis2MapOverlay.removeFromMap()
            }
        }
        val mapType = when(mapStyle) {
            GoogleMapStyle.SATELLITE -> GoogleMap.MAP_TYPE_SATELLITE
            GoogleMapStyle.MAP -> GoogleMap.MAP_TYPE_NORMAL
            GoogleMapStyle.OPEN_STREET_MAP, GoogleMapStyle.TWOGIS -> GoogleMap.MAP_TYPE_NONE
        }
        // Assigning only on change means repeated calls do not set the same map type again.
        if (googleMap.mapType != mapType) {
            googleMap.mapType = mapType
        }
    }
}
