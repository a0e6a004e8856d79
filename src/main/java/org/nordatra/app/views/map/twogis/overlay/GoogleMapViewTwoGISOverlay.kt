/*
 * Attaches one tile overlay, fed by Gis2GoogleMapTileLoader, to a GoogleMap and detaches it again.
 * Both calls lock on the instance, and an overlay already present makes addToMap do nothing, so
 * repeated adds never stack overlays.
 */
package org.nordatra.app.views.map.twogis.overlay

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import org.nordatra.app.maps.tile_loader.gis2.Gis2GoogleMapTileLoader

class GoogleMapViewTwoGISOverlay {

    private var overlay: TileOverlay? = null

    /**
     * False while no overlay is attached.
     */
    val isVisible: Boolean
        get() = overlay?.isVisible ?: false

    fun addToMap(googleMap: GoogleMap) {
        synchronized(this) {
            if (overlay == null) {
                val options = TileOverlayOptions()
                options.tileProvider(Gis2GoogleMapTileLoader())
                // A z-index of -1 draws these tiles beneath overlays left at the default z-index
                // of 0.
                options.zIndex(-1f)
                overlay = googleMap.addTileOverlay(options)
            }
        }
    }

    fun removeFromMap() {
        synchronized(this) {
            overlay?.isVisible = false
            overlay?.remove()
            overlay = null
        }
    }

}
