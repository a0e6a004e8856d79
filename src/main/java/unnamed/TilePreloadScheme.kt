package unnamed

import kotlin.math.PI
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.tan

/**
 * Which tiles to preload around a position: the zoom shown and the next one in (within
 * minZoom..maxZoom), and at each zoom the tiles within [radius] tiles of the position's tile.
 */
class TilePreloadScheme(
    private val minZoom: Int,
    private val maxZoom: Int,
    private val radius: Int
) {

    fun zoomLevels(zoom: Int): List<Int> = (zoom..zoom + 1).filter { it in minZoom..maxZoom }

    /** Web-Mercator tile numbers (x, y), the position's own tile first. */
    fun tilesAround(latitude: Double, longitude: Double, zoom: Int): List<Pair<Int, Int>> {
        val count = 1 shl zoom
        val centerX = floor((longitude + 180.0) / 360.0 * count).toInt().coerceIn(0, count - 1)
        val latRad = Math.toRadians(latitude)
        val centerY = floor((1.0 - ln(tan(latRad) + 1.0 / kotlin.math.cos(latRad)) / PI) / 2.0 * count)
            .toInt().coerceIn(0, count - 1)
        val tiles = mutableListOf(centerX to centerY)
        for (dx in -radius..radius) {
            for (dy in -radius..radius) {
                val y = centerY + dy
                if ((dx != 0 || dy != 0) && y in 0 until count) {
                    tiles.add(Math.floorMod(centerX + dx, count) to y)
                }
            }
        }
        return tiles
    }
}
