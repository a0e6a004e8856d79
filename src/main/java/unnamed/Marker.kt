package unnamed

/**
 * A marker drawn on the map: shown or hidden, its layer, and taken off the map by [clear].
 */
interface Marker {
    var isVisible: Boolean

    fun setZ(value: Float)

    fun clear()
}
