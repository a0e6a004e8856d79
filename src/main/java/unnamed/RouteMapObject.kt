/*
 * Map object for a route: an id, a track of geo points, a list of colors and whether a flag is
 * visible. equals, hashCode and toString are written out by hand and cover all four fields.
 */
package unnamed

import kotlin.collections.List

class RouteMapObject(
    override val id: String,
    val track: List<GeoPoint>,
    val colors: List<Int>,
    val isFlagVisible: Boolean
) : MapObject(id) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RouteMapObject) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (track != other.track) {
            return false
        }
        if (colors != other.colors) {
            return false
        }
        return isFlagVisible == other.isFlagVisible
    }

    override fun hashCode(): Int {
        // Uses the usual multiply-by-31 combination in the order id, track, colors, isFlagVisible.
        // It reads the same fields as equals, so equal objects hash equally.
        var i = ((id.hashCode() * 31) + track.hashCode()) * 31
        val colorsHash = colors.hashCode()
        return ((i + colorsHash) * 31) + isFlagVisible.hashCode()
    }

    override fun toString(): String {
        return "RouteMapObject(" +
                "id=$id, " +
                "track=$track, " +
                "colors=$colors, " +
                "isFlagVisible=$isFlagVisible)"
    }
}
