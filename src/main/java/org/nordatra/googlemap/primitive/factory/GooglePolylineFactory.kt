package org.nordatra.googlemap.primitive.factory

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.StyleSpan
import org.nordatra.googlemap.primitive.GooglePolyline
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.maps.common.primitive.Polyline
import org.nordatra.maps.common.primitive.factory.PolylineFactory

/**
 * Adds lines to the Google map: one colour gives the whole line that colour, several give it
 * coloured spans. The id goes into the line's tag, which GoogleMapView reports on a click.
 */
class GooglePolylineFactory(private val googleMap: GoogleMap) : PolylineFactory {

    override fun create(
        id: String,
        zIndex: Float,
        isVisible: Boolean,
        tracks: List<MapLocation>,
        width: Float,
        colors: List<Int>,
    ): Polyline {
        val options = PolylineOptions()
            .addAll(tracks.map { LatLng(it.latitude, it.longitude) })
            .zIndex(zIndex)
            .visible(isVisible)
            .width(width)
        colors.firstOrNull()?.let { options.color(it) }
        val polyline = googleMap.addPolyline(options)
        if (colors.size > 1) polyline.spans = colors.map { StyleSpan(it) }
        polyline.tag = id
        return GooglePolyline(polyline, tracks, colors)
    }
}
