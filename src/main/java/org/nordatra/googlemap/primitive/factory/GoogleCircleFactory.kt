package org.nordatra.googlemap.primitive.factory

import android.graphics.Color
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import org.nordatra.googlemap.primitive.GoogleCircle
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.maps.common.primitive.Circle
import org.nordatra.maps.common.primitive.factory.CircleFactory

/** Adds circles to the Google map; no stroke colour draws a black one, as GoogleCircle does. */
class GoogleCircleFactory(private val googleMap: GoogleMap) : CircleFactory {

    override fun create(
        id: String,
        zIndex: Float,
        visible: Boolean,
        center: MapLocation,
        fillColor: Int,
        strokeColor: Int?,
        radius: Double,
        strokeWidth: Float,
    ): Circle {
        val circle = googleMap.addCircle(
            CircleOptions()
                .center(LatLng(center.latitude, center.longitude))
                .zIndex(zIndex)
                .visible(visible)
                .fillColor(fillColor)
                .strokeColor(strokeColor ?: Color.BLACK)
                .radius(radius)
                .strokeWidth(strokeWidth)
        )
        circle.tag = id
        return GoogleCircle(circle)
    }
}
