package unnamed

import kotlin.math.cos
import kotlin.math.pow

/** The web map's scale: how many screen pixels a distance on the ground takes at a zoom level. */
object MapScale {

    /** Metres that one pixel covers at the equator at zoom 0 (256-pixel tiles). */
    private const val EQUATOR_METERS_PER_PIXEL = 156543.03392

    /** At latitude 0 and zoom 16, 100 m take about 42 px; the scale shrinks with cos(latitude). */
    fun metersToPixels(latitude: Double, meters: Int, zoom: Int): Double {
        val metersPerPixel = EQUATOR_METERS_PER_PIXEL * cos(Math.toRadians(latitude)) / 2.0.pow(zoom)
        return meters / metersPerPixel
    }
}
