package unnamed

/**
 * A line on the map, taken off the map by [clear].
 */
interface MapPolyline {
    fun clear()
}
