package unnamed

/**
 * A circle on the map: its centre, radius and stroke width change in place.
 */
interface CircleWrapperHandle {
    val radius: Double

    fun clear()

    /** Moves the centre. */
    fun setMode(value: GeoPoint)

    /** Sets the radius in metres. */
    fun setSpeed(value: Double)

    /** Sets the stroke width. */
    fun setAccuracy(value: Int)

    fun setVisible(value: Boolean)
}
