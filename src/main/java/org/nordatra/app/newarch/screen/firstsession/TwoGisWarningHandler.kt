/*
 * Reacts to a map change by showing a toast with a not-allowed icon and message, but only when the
 * provider is TWO_GIS. The camera position is ignored, and nothing happens if there is no context.
 */
package org.nordatra.app.newarch.screen.firstsession

import org.nordatra.app.R
import org.nordatra.map.view.MapContainer
import org.nordatra.strings.R as StringsR
import unnamed.CameraPosition2
import unnamed.MapProvider
import unnamed.showToast

class TwoGisWarningHandler(private val container: MapContainer) :
    Function2<CameraPosition2, MapProvider, Unit> {

    override fun invoke(cameraPosition: CameraPosition2, mapTile: MapProvider) {
        if (mapTile == MapProvider.TWO_GIS) {
            container.context?.let { ctx ->
                ctx.showToast(R.drawable.map_2gis_not_allowed, StringsR.string.map_2gis_no_allowed, 1)
            }
        }
    }
}
