package unnamed

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions

/**
 * Puts lines on a Google map, tagged with their map object's id. A line of several colours is
 * drawn as one segment per colour, each from one point to the next.
 */
class GoogleMapPolylineManager(private val googleMap: GoogleMap) : PolylineFactory {

    override fun createPolyline(
        id: String,
        zIndex: Float,
        isVisible: Boolean,
        isClickable: Boolean,
        points: List<GeoPoint>,
        width: Float,
        patterns: List<PatternSegment>,
        color: Int
    ): MapPolyline {
        val polyline = googleMap.addPolyline(
            options(zIndex, isVisible, isClickable, points, width, patterns).color(color)
        ).apply { tag = id }
        return object : MapPolyline {
            override fun clear() = polyline.remove()
        }
    }

    override fun createMultiColorPolyline(
        id: String,
        zIndex: Float,
        isVisible: Boolean,
        isClickable: Boolean,
        points: List<GeoPoint>,
        width: Float,
        patterns: List<PatternSegment>,
        colors: List<Int>
    ): MapPolyline {
        val segments = points.zipWithNext().mapIndexed { index, (from, to) ->
            googleMap.addPolyline(
                options(zIndex, isVisible, isClickable, listOf(from, to), width, patterns)
                    .color(colors.getOrElse(index) { colors.lastOrNull() ?: 0 })
            ).apply { tag = id }
        }
        return object : MapPolyline {
            override fun clear() = segments.forEach { it.remove() }
        }
    }

    private fun options(
        zIndex: Float,
        isVisible: Boolean,
        isClickable: Boolean,
        points: List<GeoPoint>,
        width: Float,
        patterns: List<PatternSegment>,
    ) = PolylineOptions()
        .addAll(points.map { LatLng(it.latitude, it.longitude) })
        .width(width)
        .zIndex(zIndex)
        .visible(isVisible)
        .clickable(isClickable)
        .pattern(
            patterns.map {
                when (it) {
                    is PatternSegment.Dash -> Dash(it.length)
                    is PatternSegment.Gap -> Gap(it.length)
                }
            }.ifEmpty { null }
        )
}
