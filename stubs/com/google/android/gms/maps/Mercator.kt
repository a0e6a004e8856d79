// Stand-in for Google Play services maps (not served by a registry here; the SDK is a renderer):
// the web Mercator pixels of a location at a zoom, 256 pixels for the world at zoom 0.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan

internal object Mercator {
    private fun size(zoom: Float) = 256.0 * 2.0.pow(zoom.toDouble())

    fun world(latLng: LatLng, zoom: Float): Pair<Double, Double> {
        val s = size(zoom)
        val lat = latLng.latitude.coerceIn(-85.0511, 85.0511) * PI / 180
        val x = (latLng.longitude + 180) / 360 * s
        val y = (1 - ln(tan(lat) + 1 / kotlin.math.cos(lat)) / PI) / 2 * s
        return x to y
    }

    fun latLng(x: Double, y: Double, zoom: Float): LatLng {
        val s = size(zoom)
        val lon = x / s * 360 - 180
        val n = PI - 2 * PI * y / s
        val lat = 180 / PI * atan(0.5 * (exp(n) - exp(-n)))
        return LatLng(lat, lon)
    }
}
