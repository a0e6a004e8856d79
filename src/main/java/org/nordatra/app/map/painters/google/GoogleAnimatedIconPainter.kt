/*
 * Draws one moving map object on a Google map as a pin marker over a two-layer track line. Beside
 * the pin it shows either a pulsing realtime circle, or a fixed accuracy circle with a time
 * balloon. Each visible onDraw builds any missing shapes and keeps them in fields that the helper
 * methods share. It then may pan the camera and moves the pin and the track's end from the last
 * track point to the current location, animating this in realtime mode when the duration is at
 * least one second. Hiding the object or calling clean removes the shapes and cancels both
 * animators.
 */
package org.nordatra.app.map.painters.google

import android.animation.ValueAnimator
import android.os.Build
import androidx.core.graphics.ColorUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import kotlin.math.roundToInt
import org.nordatra.app.map.HistoryMapUtils
import org.nordatra.app.map.objects.AnimatedIconMapObject
import org.nordatra.app.map.painters.AbstractMapObjectPainter
import org.nordatra.app.newarch.utils.LatLngInterpolator
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.uikit.extensions.getDpToPx

internal class GoogleAnimatedIconPainter : AbstractMapObjectPainter<AnimatedIconMapObject, GoogleMap>() {

    /**
     * Moves the shapes from the last track point to the new location; it is replaced on each draw,
     * so only the latest move runs.
     */
    private var positionAnimator: ValueAnimator? = null
    /**
     * Drives the endless pulse of realtimeCircle; its fraction is carried into the next animator
     * so redraws do not restart the pulse.
     */
    private var realtimeAnimator: ValueAnimator? = null
    /**
     * Created once and afterwards only moved, unless the object asks for a pin refresh.
     */
    private var pinMarker: Marker? = null
    private var trackPolyline: Polyline? = null
    /**
     * Wider line under trackPolyline with the same points; both are created once and afterwards
     * only get their point lists replaced by animate.
     */
    private var trackBackgroundPolyline: Polyline? = null
    private var realtimeCircle: Circle? = null
    private var accuracyCircle: Circle? = null
    private var balloonMarker: Marker? = null

    /**
     * Pin and balloon sit at 6, both circles at 5 and the track lines at 4, so the pin stays above
     * everything else this painter draws.
     */
    private val ICON_Z_INDEX = 6f

    /**
     * Gives animate the point between the last track point and the new location for each animation
     * fraction.
     */
    private val latLngInterpolator = LatLngInterpolator.SphericalLatLangInterpolator()

    /**
     * One cap instance shared by both ends of both track lines.
     */
    private val roundCap = RoundCap()

    override fun onDraw(mapObject: AnimatedIconMapObject, map: GoogleMap) {
        // Hiding stops both animators, removes every shape and clears the fields, so the next
        // visible draw builds them again.
        if (!mapObject.visible) {
            positionAnimator?.cancel()
            positionAnimator = null
            realtimeAnimator?.cancel()
            realtimeAnimator = null
            pinMarker?.remove()
            pinMarker = null
            balloonMarker?.remove()
            balloonMarker = null
            realtimeCircle?.remove()
            realtimeCircle = null
            accuracyCircle?.remove()
            accuracyCircle = null
            trackPolyline?.remove()
            trackPolyline = null
            trackBackgroundPolyline?.remove()
            trackBackgroundPolyline = null
            return
        }

        // The shapes must exist before animate runs, because animate moves whatever shapes the
        // fields hold at that point.
        createPinMarker(mapObject, map)
        createTrackPolyline(mapObject, map)
        createAccuracyCircle(mapObject, map)
        createBalloonMarker(mapObject, map)
        animateRealtime(mapObject, map)

        // The camera pans only while following a realtime object whose location lies on or beyond
        // the visible edge, so a point already on screen never makes the map jump.
        if (mapObject.shouldFollow && mapObject.realtimeEnabled &&
            isNotInVisibleArea(mapObject.location, map)
        ) {
            map.animateCamera(CameraUpdateFactory.newLatLng(mapObject.location.toGoogleLatLng()))
        }

        animate(mapObject)
    }

    /**
     * Creates the pin on the first visible draw or replaces it when needRefreshPin is set;
     * otherwise its position is left to animate. Without a bitmap the marker keeps the map's
     * default icon, and the tag links the marker back to the object's id.
     */
    private fun createPinMarker(mapObject: AnimatedIconMapObject, map: GoogleMap): Marker {
        if (pinMarker == null || mapObject.needRefreshPin) {
            if (mapObject.needRefreshPin) {
                pinMarker?.remove()
            }

            val markerOptions = MarkerOptions()
            mapObject.pinBitmap.bitmap?.let {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(it))
            }
            markerOptions.zIndex(ICON_Z_INDEX)
            markerOptions.anchor(mapObject.pinBitmap.anchor.x, mapObject.pinBitmap.anchor.y)
            markerOptions.position(LatLng(mapObject.location.latitude, mapObject.location.longitude))

            pinMarker = map.addMarker(markerOptions)?.also {
                it.tag = mapObject.id
            }
        }

        return pinMarker!!
    }

    /**
     * Builds both track lines from one options object: the first addPolyline uses the background
     * width and color, then only width and color change for the foreground, so both share points,
     * z-index 4 and round joints. Later track changes reach the map only through animate.
     */
    private fun createTrackPolyline(mapObject: AnimatedIconMapObject, map: GoogleMap): Polyline {
        if (trackPolyline == null) {
            val trackOptions = PolylineOptions()
            trackOptions.zIndex(4f)
            trackOptions.addAll(mapObject.track.map { LatLng(it.latitude, it.longitude) })
            trackOptions.jointType(JointType.ROUND)
            trackOptions
                .width(HistoryMapUtils.TRACK_BACKGROUND_WIDTH)
                .color(mapObject.trackBackgroundColor)
            trackBackgroundPolyline = map.addPolyline(trackOptions)
            trackOptions
                .width(HistoryMapUtils.TRACK_WIDTH)
                .color(mapObject.trackColor)
            trackPolyline = map.addPolyline(trackOptions)

            trackBackgroundPolyline?.endCap = roundCap
            trackPolyline?.endCap = roundCap

            trackBackgroundPolyline?.startCap = roundCap
            trackPolyline?.startCap = roundCap
        }

        return trackPolyline!!
    }

    /**
     * In realtime mode the balloon is dropped; otherwise the old one is removed and a new one is
     * added at the current location on each draw, so its bitmap and anchor follow the latest
     * object. With no balloon bitmap nothing new is added.
     */
    private fun createBalloonMarker(mapObject: AnimatedIconMapObject, map: GoogleMap) {
        if (mapObject.realtimeEnabled) {
            balloonMarker?.remove()
            balloonMarker = null
        } else {
            balloonMarker?.remove()

            mapObject.timeBalloonBitmap?.run {
                val leftHourMarkerOptions = MarkerOptions()
                this.bitmap?.let {
                    leftHourMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(it))
                }
                leftHourMarkerOptions.zIndex(ICON_Z_INDEX)
                leftHourMarkerOptions.anchor(this.anchor.x, this.anchor.y)
                leftHourMarkerOptions.position(
                    LatLng(
                        mapObject.location.latitude,
                        mapObject.location.longitude
                    )
                )

                balloonMarker = map.addMarker(leftHourMarkerOptions)
            }
        }
    }

    /**
     * Outside realtime mode the circle is rebuilt on every draw with the object's accuracy as
     * radius, in meters as Google Maps circles use, and no outline; realtime mode shows the
     * pulsing circle instead.
     */
    private fun createAccuracyCircle(mapObject: AnimatedIconMapObject, map: GoogleMap) {
        if (mapObject.realtimeEnabled) {
            accuracyCircle?.remove()
            accuracyCircle = null
        } else {
            accuracyCircle?.remove()

            val accuracyCircleOption = CircleOptions()
            accuracyCircleOption.zIndex(ICON_Z_INDEX - 1)
            accuracyCircleOption.radius(mapObject.accuracy)
            accuracyCircleOption.fillColor(mapObject.accuracyColor)
            accuracyCircleOption.strokeWidth(0f)
            accuracyCircleOption.center(mapObject.location.toGoogleLatLng())

            accuracyCircle = map.addCircle(accuracyCircleOption)
        }
    }

    /**
     * Compares screen pixels rather than coordinates. Screen y grows downward, so the northeast
     * corner has the smallest y and the southwest corner the largest. With bottomLeft (0, 1000)
     * and topRight (500, 0), a point at (250, 1000) gives true because it lies on the bottom edge,
     * while (250, 500) gives false.
     */
    private fun isNotInVisibleArea(point: MapLocation, map: GoogleMap): Boolean {
        val pointGLatLng = point.toGoogleLatLng()
        val pointOnMap = map.projection.toScreenLocation(pointGLatLng)
        val visibleBounds = map.projection.visibleRegion.latLngBounds

        val topRight = map.projection.toScreenLocation(visibleBounds.northeast)
        val bottomLeft = map.projection.toScreenLocation(visibleBounds.southwest)

        return pointOnMap.x <= bottomLeft.x || pointOnMap.x >= topRight.x
                || pointOnMap.y >= bottomLeft.y || pointOnMap.y <= topRight.y
    }

    private fun animate(mapObject: AnimatedIconMapObject) {
        // With an empty track there is no start point, so nothing is moved and the shapes keep
        // their last positions.
        if (!mapObject.track.any()) return
        val trackPoints = mapObject.track.map { it.toGoogleLatLng() }
        // The last recorded point is where the move starts; mapObject.location is where it ends.
        val previousPosition = mapObject.track.last()

        // Cancelling leaves the shapes where the previous move's last frame put them; the new move
        // starts again from the track's last point.
        positionAnimator?.cancel()

        val newPosition = mapObject.location

        // Short durations and non-realtime objects jump straight to the new location; a duration
        // of 800 ms, for example, jumps even in realtime mode.
        val shouldAnimate = mapObject.duration >= 1000L && mapObject.realtimeEnabled

        if (shouldAnimate) {
            val valueAnimator = ValueAnimator()
            valueAnimator.duration = mapObject.duration
            valueAnimator.setFloatValues(0f, 1f)
            valueAnimator.addUpdateListener { animation ->
                val progress = animation.animatedFraction
                val curPoint =
                    latLngInterpolator.interpolate(progress, previousPosition, newPosition)

                // The track list itself is never changed; each frame appends the current point to
                // a new list.
                trackPolyline?.points = trackPoints + curPoint.toGoogleLatLng()
                trackBackgroundPolyline?.points = trackPoints + curPoint.toGoogleLatLng()

                balloonMarker?.run { moveMarkerToPosition(curPoint, this) }

                accuracyCircle?.center = curPoint.toGoogleLatLng()

                pinMarker!!.run { moveMarkerToPosition(curPoint, this) }
            }

            positionAnimator = valueAnimator

            positionAnimator?.start()

        } else {
            // Applies at once the same end state the last animation frame would reach: the track
            // plus the new location, with the pin and balloon on it.
            val newPositionGLatLng = newPosition.toGoogleLatLng()
            accuracyCircle?.center = newPositionGLatLng

            trackPolyline?.points = trackPoints + newPositionGLatLng
            trackBackgroundPolyline?.points = trackPoints + newPositionGLatLng
            pinMarker?.run { moveMarkerToPosition(newPosition, this) }
            balloonMarker?.run { moveMarkerToPosition(newPosition, this) }
        }
    }

    /**
     * The pulse runs only when both flags are set; otherwise the animator and circle are dropped
     * and the fields cleared, so the next enabled draw rebuilds them.
     */
    private fun animateRealtime(mapObject: AnimatedIconMapObject, map: GoogleMap) {
        if (mapObject.realtimeAnimationEnabled && mapObject.realtimeEnabled) {
            val valueAnimator = ValueAnimator()
            valueAnimator.duration = DURATION_REALTIME_ANIM
            // The five values are spread evenly over the animation's fraction, so the circle grows
            // through 0, 0.5 and 0.8 to full size, and the segment from 1 to 2 leaves it unchanged
            // as a hold before the restart.
            valueAnimator.setFloatValues(0f, 0.5f, 0.8f, 1f, 2f)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // Read before the old animator is cancelled so the new pulse resumes at the same
                // phase; setting currentFraction needs API 22, so older devices restart the pulse
                // at zero on each draw.
                valueAnimator.currentFraction = realtimeAnimator?.animatedFraction ?: 0f
            }
            realtimeAnimator?.cancel()

            // Used only as the new circle's starting radius; each frame recomputes the size times
            // the current value.
            val radius = SIZE_REALTIME_CIRCLE_DP.getDpToPx().toDouble()
            // The circle is kept across draws and only recentered, so the pulse carries on at the
            // new location.
            if (realtimeCircle == null) {
                val circleOptions = CircleOptions()
                circleOptions.zIndex(ICON_Z_INDEX - 1)
                circleOptions.radius(radius)
                circleOptions.fillColor(mapObject.accuracyColor)
                circleOptions.strokeWidth(0f)
                circleOptions.center(mapObject.location.toGoogleLatLng())

                realtimeCircle = map.addCircle(circleOptions)
            } else {
                realtimeCircle?.center = mapObject.location.toGoogleLatLng()
            }

            valueAnimator.addUpdateListener {
                val value = it.animatedValue as Float
                // values above 1 act as a pause between pulses
                if (value > 1f) return@addUpdateListener

                // Alpha falls as the circle grows: value 0 gives 255 × 1 × 0.3 = 76.5, rounded to
                // 77; value 0.5 gives 38; value 1 gives 0, so the circle fades out at full size.
                realtimeCircle?.radius = SIZE_REALTIME_CIRCLE_DP.getDpToPx().toDouble() * value
                realtimeCircle?.fillColor = ColorUtils.setAlphaComponent(
                    mapObject.accuracyColor,
                    (255 * (1 - value) * 0.3).roundToInt()
                )
            }
            // Repeats until the next draw, hiding, disabling or clean cancels it.
            valueAnimator.repeatCount = ValueAnimator.INFINITE
            valueAnimator.repeatMode = ValueAnimator.RESTART

            realtimeAnimator = valueAnimator
            realtimeAnimator?.start()
        } else {
            realtimeAnimator?.cancel()
            realtimeAnimator?.removeAllListeners()
            realtimeCircle?.remove()

            realtimeCircle = null
            realtimeAnimator = null
        }
    }

    private fun moveMarkerToPosition(position: MapLocation, marker: Marker) {
        marker.position = position.toGoogleLatLng()
    }

    /**
     * Removes every shape from the map and stops both animators.
     */
    override fun clean() {
        positionAnimator?.cancel()
        positionAnimator = null
        realtimeAnimator?.cancel()
        realtimeAnimator = null
        realtimeCircle?.remove()
        realtimeCircle = null
        pinMarker?.remove()
        trackPolyline?.remove()
        trackBackgroundPolyline?.remove()
        accuracyCircle?.remove()
        balloonMarker?.remove()
    }

    companion object {
        /**
         * Full pulse radius in dp, converted through getDpToPx before use.
         */
        private const val SIZE_REALTIME_CIRCLE_DP = 50
        /**
         * Length of one pulse cycle, hold included, in milliseconds.
         */
        private const val DURATION_REALTIME_ANIM = 2_000L
    }
}
