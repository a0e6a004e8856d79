package unnamed

import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.tan

public object SlippyTileCalculator {
	/**
	 * Convert a latitude/longitude location into a tile x,y position.
	 * Returns the x,y coordinates of the tile containing the given
	 * point at the given zoom level.
	 *
	 * @param latitude Latitude
	 * @param longitude Longitude
	 * @param zoom Zoom level
	 */
	public fun toTile(latitude: Double, longitude: Double, zoom: Int): ScreenPoint {
		// Tiles per axis; zoom 3 gives 8, so longitude 0 maps to x = 4.
		val slippyMapTiles = 1 shl zoom
		val valueOfX = slippyMapTiles.toDouble()
		var xTile = Math.floor((longitude + 180) / 360 * valueOfX).toInt()
		val tmp = latitude * (Math.PI / 180)
		val tanTmp = tan(tmp)
		val cosTmp = cos(tmp)
		// Mercator projection; near the poles the logarithm grows without bound.
		var yTile = Math.floor((1 - ln(tanTmp + 1 / cosTmp) / Math.PI) / 2 * valueOfX).toInt()

		// Clamp to 0..tiles-1, because longitude 180 and extreme latitudes fall outside.
		if (xTile < 0) xTile = 0
		if (xTile >= slippyMapTiles) xTile = slippyMapTiles - 1
		if (yTile < 0) yTile = 0
		if (yTile >= slippyMapTiles) yTile = slippyMapTiles - 1

		return ScreenPoint(xTile, yTile)
	}
}
