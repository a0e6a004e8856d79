/*
 * Manages at most one OSM tile overlay on a Google map, created on first add and dropped on
 * removal. Add and remove are synchronized on the instance.
 */
package org.nordatra.app.views.map.google

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions

import org.nordatra.app.maps.tile_loader.osm.OsmGoogleMapTileLoader

class GoogleMapViewOpenStreetMapOverlay {

    private var overlay: TileOverlay? = null

    fun addToMap(googleMap: GoogleMap) {
        synchronized(this) {
            if (overlay == null) {
                val options = TileOverlayOptions()
                options.tileProvider(OsmGoogleMapTileLoader())
                // The default zIndex for a tile overlay is 0, so -1 draws these tiles beneath
                // overlays that keep the default.
                options.zIndex(-1f)
                overlay = googleMap.addTileOverlay(options)
            }
        }
    }

    fun removeFromMap() {
        synchronized(this) {
            overlay?.apply {
                isVisible = false
                remove()
            }
            overlay = null
        }
    }

    val isVisible: Boolean
        get() = overlay?.isVisible ?: false
}
