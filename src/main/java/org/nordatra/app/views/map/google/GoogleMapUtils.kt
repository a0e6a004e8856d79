/*
 * Helpers for the Google Maps SDK. initializeIfNeed asks for the latest renderer and registers
 * this object as the callback that logs which renderer the SDK actually chose. resolveMapStyle
 * combines the map type and tile preferences from MapStyleProvider with the camera zoom to give
 * one GoogleMapStyle.
 */
package org.nordatra.app.views.map.google

import android.content.Context

import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapsSdkInitializedCallback

import org.nordatra.app.utils.logToFabric
import org.nordatra.maps.common.manager.MapStyleProvider
import org.nordatra.maps.common.model.MapTile
import org.nordatra.maps.common.model.MapType

import timber.log.Timber

object GoogleMapUtils :
    OnMapsSdkInitializedCallback {

    fun initializeIfNeed(context: Context) {
        try {
            // Any throwable from initialization is only logged, so the caller carries on as if it
            // had succeeded.
            MapsInitializer.initialize(context, MapsInitializer.Renderer.LATEST, this)
        } catch (t: Throwable) {
            logToFabric(t)
        }
    }

    fun resolveMapStyle(zoom: Float): GoogleMapStyle {
        val type = MapStyleProvider.getMapType()
        val tile = MapStyleProvider.getMapTile()
        // Satellite takes priority over any tile choice, and in auto mode it starts at zoom 17.
        // For example, auto mode with osm tiles gives OPEN_STREET_MAP at zoom 16.5 and SATELLITE
        // at zoom 17.
        val isSatellite = (type == MapType.satellite)
                || (type == MapType.auto && zoom >= 17)
        return when {
            isSatellite -> GoogleMapStyle.SATELLITE
            tile == MapTile.osm -> GoogleMapStyle.OPEN_STREET_MAP
            tile == MapTile.two_gis -> GoogleMapStyle.TWOGIS
            else -> GoogleMapStyle.MAP
        }
    }

    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        when (renderer) {
            MapsInitializer.Renderer.LATEST -> {
                Timber.d("The latest version of the renderer is used.")
            }
            MapsInitializer.Renderer.LEGACY -> {
                Timber.d("The legacy version of the renderer is used.")
            }
        }
    }
}
