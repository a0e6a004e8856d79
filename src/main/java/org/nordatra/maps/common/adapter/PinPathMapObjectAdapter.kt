/*
 * Draws a moving pin on the map as a two-layer track polyline, a pin marker, an optional balloon
 * marker and an accuracy circle, all created with the object's id. create builds these primitives
 * and two animators: one pulses the accuracy circle while realtimeAnimation is set, and the other
 * slides the pin and the end of the track from the last track point toward the new location.
 * update changes only what differs from the holder's current state, and it restarts the move
 * animation only when the location has changed. clear removes every primitive and cancels both
 * animators.
 */
package org.nordatra.maps.common.adapter

import android.animation.ValueAnimator
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import org.nordatra.base.utils.ext.isTheSame
import org.nordatra.maps.common.R
import org.nordatra.maps.common.mapobject.PinPathMapObject
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.maps.common.primitive.Circle
import org.nordatra.maps.common.primitive.Marker
import org.nordatra.maps.common.primitive.Polyline
import org.nordatra.maps.common.primitive.factory.CircleFactory
import org.nordatra.maps.common.primitive.factory.MarkerFactory
import org.nordatra.maps.common.primitive.factory.PolylineFactory
import org.nordatra.maps.common.utils.LatLngInterpolator
import org.nordatra.uikit.extensions.dpToPx
import timber.log.Timber

class PinPathMapObjectAdapter(
    private val markerFactory: MarkerFactory,
    private val polylineFactory: PolylineFactory,
    private val circleFactory: CircleFactory,
    context: Context
) : MapObjectAdapter<PinPathMapObject, PinPathMapObjectAdapter.PinPathPrimitiveHolder>() {
    /**
     * Base fill for the accuracy circle, with its alpha forced to 32 of 255; the pulse listener
     * replaces this alpha on each frame, and update restores it when pulsing stops.
     */
    private val accuracyColor =
        ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.legacy_blue_base_a16), 32)
    private val trackForegroundColor = ContextCompat.getColor(context, R.color.clear_blue)
    private val trackBackgroundColor = ContextCompat.getColor(context, R.color.tr_legacy_white_50)

    override fun create(mapObject: PinPathMapObject): PinPathPrimitiveHolder {
        Timber.tag(TAG).d("create $mapObject")

        // Both track lines get the same points and z-index and differ only in width and color;
        // every later point change is applied to both.
        val backgroundPolyline = polylineFactory.create(
            id = mapObject.id,
            zIndex = POLYLINE_Z_INDEX,
            visible = true,
            points = mapObject.track,
            width = TRACK_BACKGROUND_WIDTH,
            color = trackBackgroundColor
        )

        val foregroundPolyline = polylineFactory.create(
            id = mapObject.id,
            zIndex = POLYLINE_Z_INDEX,
            visible = true,
            points = mapObject.track,
            width = TRACK_FOREGROUND_WIDTH,
            color = trackForegroundColor
        )

        val pinMarker = markerFactory.create(
            id = mapObject.id,
            zIndex = MARKER_Z_INDEX,
            visible = true,
            location = mapObject.lastLocation,
            icon = mapObject.pinBitmap,
            anchor = mapObject.pinAnchor,
        )

        // The balloon marker is always created, even without a bitmap, and is shown only while
        // balloonBitmap is non-null, so update can toggle it instead of rebuilding it.
        val balloonMarker = markerFactory.create(
            id = mapObject.id,
            zIndex = MARKER_Z_INDEX,
            visible = mapObject.balloonBitmap != null,
            location = mapObject.lastLocation,
            icon = mapObject.balloonBitmap,
            anchor = mapObject.balloonAnchor,
        )

        // With realtimeAnimation the circle starts at radius 0 because the pulse animator drives
        // its radius; otherwise the radius is the object's accuracy.
        val accuracyCircle: Circle = circleFactory.create(
            id = mapObject.id,
            zIndex = ACCURACY_Z_INDEX,
            visible = true,
            center = mapObject.lastLocation,
            fillColor = accuracyColor,
            strokeColor = null,
            radius = if (mapObject.realtimeAnimation) 0.0 else mapObject.accuracy,
            strokeWidth = 0f
        )

        // The five keyframes are spaced evenly over the animated fraction: the factor reaches 1 at
        // fraction 0.75 and runs from 1 to 2 over the last quarter of each 2 s cycle, which the
        // listener ignores.
        val accuracyAnimator = ValueAnimator().apply {
            setFloatValues(*VALUES_REALTIME_ANIMATION)
            duration = DURATION_REALTIME_ANIMATION
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener {
                val factor = it.animatedValue as Float
                // Values above 1 leave the circle unchanged, giving a pause at the end of each cycle
                if (factor <= 1) {
                    // The radius grows with the factor while the fill fades. At factor 0.5 the
                    // radius is half of REALTIME_CIRCLE_RADIUS and alpha is round(255 × 0.5 × 0.3)
                    // = 38; at factor 0 alpha is 77, and at factor 1 it is 0.
                    val radius = REALTIME_CIRCLE_RADIUS * factor
                    if (radius != accuracyCircle.radius) {
                        val alpha = (255 * (1 - factor) * 0.3).roundToInt()
                        accuracyCircle.setFillColor(ColorUtils.setAlphaComponent(accuracyColor, alpha))
                        accuracyCircle.setRadius(radius)
                    }
                }
            }
        }

        if (mapObject.realtimeAnimation) {
            accuracyAnimator.start()
        }

        // The track animator always exists so that update can reuse it, but it is configured and
        // started only when move animation is enabled; otherwise it stays unstarted, and pause and
        // resume skip it.
        val trackAnimator = ValueAnimator().apply {
            setFloatValues(0f, 1f)
            if (mapObject.isMoveAnimationEnabled) {
                setupTrackAnimator(
                    this,
                    mapObject,
                    backgroundPolyline,
                    foregroundPolyline,
                    pinMarker,
                    balloonMarker,
                    accuracyCircle
                )
            }
        }

        return PinPathPrimitiveHolder(
            backgroundPolyline = backgroundPolyline,
            foregroundPolyline = foregroundPolyline,
            pinMarker = pinMarker,
            balloonMarker = balloonMarker,
            accuracyCircle = accuracyCircle,
            accuracyAnimator = accuracyAnimator,
            trackAnimator = trackAnimator,
        )
    }

    override fun update(primitiveHolder: PinPathPrimitiveHolder, mapObject: PinPathMapObject) {
        Timber.tag(TAG).d("update $mapObject")

        // The primitives jump to lastLocation first; when move animation is enabled, the track
        // animator then moves them from the track's last point to location frame by frame.
        if (primitiveHolder.pinMarker.location != mapObject.lastLocation) {
            primitiveHolder.backgroundPolyline.setPoints(mapObject.track)
            primitiveHolder.foregroundPolyline.setPoints(mapObject.track)
            primitiveHolder.pinMarker.setLocation(mapObject.lastLocation)
            primitiveHolder.balloonMarker.setLocation(mapObject.lastLocation)
            primitiveHolder.accuracyCircle.setCenter(mapObject.lastLocation)
            // The old listener holds an older mapObject and start point, so it is cancelled and
            // removed before a new one is attached; otherwise two listeners would keep moving the
            // same primitives.
            primitiveHolder.trackAnimator.cancel()
            primitiveHolder.trackAnimator.removeAllUpdateListeners()

            if (mapObject.isMoveAnimationEnabled) {
                setupTrackAnimator(
                    primitiveHolder.trackAnimator,
                    mapObject,
                    primitiveHolder.backgroundPolyline,
                    primitiveHolder.foregroundPolyline,
                    primitiveHolder.pinMarker,
                    primitiveHolder.balloonMarker,
                    primitiveHolder.accuracyCircle
                )
            }
        }

        if (!mapObject.pinBitmap.isTheSame(primitiveHolder.pinMarker.icon)) {
            primitiveHolder.pinMarker.setIcon(mapObject.pinBitmap)
        }

        if (primitiveHolder.pinMarker.anchor != mapObject.pinAnchor) {
            primitiveHolder.pinMarker.setAnchor(mapObject.pinAnchor)
        }

        // Visibility is synced before the icon check, so a balloon that has just become visible
        // gets its current icon and anchor in this same call; a hidden balloon skips icon and
        // anchor updates.
        if (primitiveHolder.balloonMarker.isVisible != (mapObject.balloonBitmap != null)) {
            primitiveHolder.balloonMarker.setVisible(mapObject.balloonBitmap != null)
        }

        if (primitiveHolder.balloonMarker.isVisible) {
            if (!primitiveHolder.balloonMarker.icon.isTheSame(mapObject.balloonBitmap)) {
                primitiveHolder.balloonMarker.setIcon(mapObject.balloonBitmap)
            }
            if (primitiveHolder.balloonMarker.anchor != mapObject.balloonAnchor) {
                primitiveHolder.balloonMarker.setAnchor(mapObject.balloonAnchor)
            }
        }

        if (mapObject.realtimeAnimation) {
            // The radius is reset to 0 before starting, matching create, and a pulse that is
            // already running is left alone.
            if (!primitiveHolder.accuracyAnimator.isStarted) {
                primitiveHolder.accuracyCircle.setRadius(0.0)
                primitiveHolder.accuracyAnimator.start()
            }
        } else {
            // Cancelling leaves the last frame's faded fill and pulse radius in place, so the base
            // color is restored here, and the radius is set back to accuracy below if it differs.
            if (primitiveHolder.accuracyAnimator.isStarted) {
                primitiveHolder.accuracyAnimator.cancel()
                primitiveHolder.accuracyCircle.setFillColor(accuracyColor)
            }
            if (primitiveHolder.accuracyCircle.radius != mapObject.accuracy) {
                primitiveHolder.accuracyCircle.setRadius(mapObject.accuracy)
            }
        }
    }

    override fun clear(primitiveHolder: PinPathPrimitiveHolder) {
        primitiveHolder.backgroundPolyline.clear()
        primitiveHolder.foregroundPolyline.clear()
        primitiveHolder.pinMarker.clear()
        primitiveHolder.balloonMarker.clear()
        primitiveHolder.accuracyCircle.clear()
        // Both animators are cancelled so that no later frame updates the removed primitives.
        primitiveHolder.accuracyAnimator.cancel()
        primitiveHolder.trackAnimator.cancel()
    }

    /**
     * Only started animators are paused; a paused ValueAnimator still reports isStarted, so
     * resumeAnimation finds the same ones to resume.
     */
    override fun pauseAnimation(primitiveHolder: PinPathPrimitiveHolder) {
        if (primitiveHolder.accuracyAnimator.isStarted) {
            primitiveHolder.accuracyAnimator.pause()
        }
        if (primitiveHolder.trackAnimator.isStarted) {
            primitiveHolder.trackAnimator.pause()
        }
    }

    override fun resumeAnimation(primitiveHolder: PinPathPrimitiveHolder) {
        if (primitiveHolder.accuracyAnimator.isStarted) {
            primitiveHolder.accuracyAnimator.resume()
        }
        if (primitiveHolder.trackAnimator.isStarted) {
            primitiveHolder.trackAnimator.resume()
        }
    }

    /**
     * Configures an existing animator for one move and starts it. The start point is fixed at
     * setup as the track's last point, so the track must be non-empty, or last() throws
     * NoSuchElementException.
     */
    private fun setupTrackAnimator(
        trackAnimator: ValueAnimator,
        mapObject: PinPathMapObject,
        backgroundPolyline: Polyline,
        foregroundPolyline: Polyline,
        pinMarker: Marker,
        balloonMarker: Marker,
        accuracyCircle: Circle
    ) {
        trackAnimator.apply {
            duration = mapObject.animateMoveDuration
            val previousLocation = mapObject.track.last()
            // Each frame appends the interpolated point to a copy of the stored track, so the tip
            // of the line follows the pin while mapObject.track stays unchanged.
            addUpdateListener {
                val location: MapLocation = LatLngInterpolator.interpolate(
                    it.animatedFraction,
                    previousLocation,
                    mapObject.location,
                )
                if (location != pinMarker.location) {
                    val points = mapObject.track + location
                    backgroundPolyline.setPoints(points)
                    foregroundPolyline.setPoints(points)
                    pinMarker.setLocation(location)
                    balloonMarker.setLocation(location)
                    accuracyCircle.setCenter(location)
                }
            }
            start()
        }
    }

    data class PinPathPrimitiveHolder(
        val backgroundPolyline: Polyline,
        val foregroundPolyline: Polyline,
        val pinMarker: Marker,
        val balloonMarker: Marker,
        val accuracyCircle: Circle,
        val accuracyAnimator: ValueAnimator,
        val trackAnimator: ValueAnimator,
    ) : MapObjectAdapter.PrimitiveHolder

    companion object {
        private const val TAG = "PinPathMapObjectAdapter"
        /**
         * Z indices 6, 7 and 8 stack the polylines, then the accuracy circle, then both markers.
         */
        private const val POLYLINE_Z_INDEX = 6f
        private const val ACCURACY_Z_INDEX = POLYLINE_Z_INDEX + 1
        private const val MARKER_Z_INDEX = POLYLINE_Z_INDEX + 2

        private val TRACK_FOREGROUND_WIDTH = 4.dpToPx
        private val TRACK_BACKGROUND_WIDTH = 9.dpToPx

        private val DURATION_REALTIME_ANIMATION = TimeUnit.SECONDS.toMillis(2)
        private val VALUES_REALTIME_ANIMATION = floatArrayOf(0f, 0.5f, 0.8f, 1f, 2f)
        private val REALTIME_CIRCLE_RADIUS = 50.dpToPx.toDouble()
    }
}
