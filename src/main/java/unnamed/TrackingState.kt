/*
 * Extends TrackingBase with a settable mode, speed and accuracy.
 */
package unnamed

interface TrackingState : TrackingBase {

    fun setMode(mode: GeoPoint2)

    var speed: Double

    fun setAccuracy(value: Int)

}
