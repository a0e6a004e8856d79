/*
 * Draws a tracked object on the map as a set of primitives. These are a wide background polyline
 * under the route and predicted path, a solid route line, a dashed prediction line, avatar,
 * status, speed, battery and predicted-status markers, and an accuracy circle. createHolder builds
 * them once per object and stores them in a PinPathPrimitiveHolder together with cached icon
 * indices and two ValueAnimators. bind compares each new MapObject2 with that cached state and
 * touches only what changed. One animator pulses the accuracy circle, the other slides the markers
 * from the first route point toward trackTo, and clear5, pause2 and resume2 end, pause or resume
 * both.
 */
package unnamed

import android.animation.ValueAnimator
import android.graphics.PointF
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import org.nordatra.tenetds.R

class RouteAnimationRenderer(resourcesProvider: ResourcesProvider) :
    MapPrimitiveManager<MapObject2, RouteAnimationRenderer.PinPathPrimitiveHolder>() {

    /**
     * Translucent fill for the accuracy circle, alpha 32 of 255; the pulse derives its own fading
     * alpha from this colour and bind restores it when pulsing stops.
     */
    private val accuracyColor = ColorUtils2.withAlpha(
        resourcesProvider.getColor(R.color.primary_500),
        32
    )
    private val routeColor = resourcesProvider.getColor(R.color.saturate_b_500)
    private val predictColor = resourcesProvider.getColor(R.color.deep_500)
    private val backgroundColor = resourcesProvider.getColor(R.color.unique_white_transparent_0)

    companion object {
        // Stroke width shared by the route and prediction lines; the background line under them is
        // created 6 dp wide, wider than both.
        private val lineWidth = DimenUtils.dpToPx(4)
        // One pulse of the accuracy circle lasts 2000 ms.
        private val animationDuration = TimeUnit.SECONDS.toMillis(2)
        // Keyframes of one pulse; ValueAnimator spaces them evenly, so with 2000 ms each step
        // takes 500 ms and the last quarter (1500 to 2000 ms) runs from 1 to 2, a range
        // updateAccuracyCircle ignores.
        private val pulseScales = floatArrayOf(0f, 0.5f, 0.8f, 1f, 2f)
        // Largest pulse size, reached at scale 1; kept as Double to compare with the circle's
        // speed property.
        private val accuracyRadius = DimenUtils.dpToPx(50).toDouble()
    }

    /**
     * Per-object state for bind: the primitives, the last applied icon indices and trackTo
     * compared with each incoming MapObject2, the two animators, and lastAnimatedPoint, which
     * startTrackAnimation uses to skip restarting toward a target it already animated.
     */
    data class PinPathPrimitiveHolder(
        val backgroundPolyline: ColorSelector, val routeForegroundPolyline: ColorSelector,
        val predictForegroundPolyline: ColorSelector, var avatarIndex: Int,
        val avatarMarker: MapMarker, var statusIndex: Int, val statusMarker: MapMarker,
        var speedIndex: Int, val speedMarker: MapMarker, var batteryIndex: Int,
        val batteryMarker: MapMarker, val accuracyCircle: TrackingState,
        val accuracyAnimator: ValueAnimator, val trackAnimator: ValueAnimator,
        var trackTo: GeoPoint2, var predictStatusIndex: Int, val predictStatusMarker: MapMarker,
        var lastAnimatedPoint: GeoPoint2?
    ) : MapPrimitiveManager.PrimitiveHolder

    /**
     * Builds all primitives for a new object at its current location and points; bind later
     * updates them in place instead of recreating them.
     */
    override fun createHolder(mapObject: MapObject2): PinPathPrimitiveHolder {
        // Background spans both route and predicted points so one continuous line sits under the
        // two foreground lines.
        val background = polylineFactory.createPolyline(
            mapObject.id, 6f, true, false,
            mapObject.routePoints + mapObject.predictPoints, DimenUtils.dpToPx(6), emptyList(), backgroundColor
        )

        val foreground = polylineFactory.createPolyline(
            mapObject.id, 6.1f, true, false,
            mapObject.routePoints, lineWidth, emptyList(), routeColor
        )

        // Prediction line is dashed: 6 dp dash, 3 dp gap.
        val predictPolyline = polylineFactory.createPolyline(
            mapObject.id, 6.1f, true, false,
            mapObject.predictPoints, lineWidth, listOf(
                PatternSegment.Dash(DimenUtils.dpToPx(6)),
                PatternSegment.Gap(DimenUtils.dpToPx(3))
            ), predictColor
        )

        val avatar = markerFactory.createMarker(
            mapObject.id, 8f, true, true,
            mapObject.location, mapObject.avatarIcon, PointF(0.5f, 1f)
        )
        // Status, speed and battery markers start hidden when their icon is null; bind shows them
        // once an icon arrives with a new index.
        val status = markerFactory.createMarker(
            mapObject.id, 8f, mapObject.statusIcon != null, false,
            mapObject.location, mapObject.statusIcon, PointF(0.5f, 1.65f)
        )
        val speed = markerFactory.createMarker(
            mapObject.id, 9f, mapObject.speedIcon != null, true,
            mapObject.location, mapObject.speedIcon, PointF(-0.42f, 2.55f)
        )
        val battery = markerFactory.createMarker(
            mapObject.id, 9f, mapObject.batteryIcon != null, true,
            mapObject.location, mapObject.batteryIcon, PointF(-0.3f, 1.2f)
        )
        // When the pulse is on, the circle starts at 0 and the animator grows it; otherwise it
        // takes the object's accuracy directly.
        val accuracyCircle = circleFactory.createCircle(
            mapObject.id, 7f, true, true,
            mapObject.location, accuracyColor, null,
            if (mapObject.isAccuracyAnimated) 0.0 else mapObject.accuracy, 0f
        )

        // With no predicted points the predicted-status marker falls back to the object's
        // location.
        val predictStatusLocation = mapObject.predictPoints.lastOrNull()
        val predictStatusMarker = markerFactory.createMarker(
            mapObject.id, 8f,
            mapObject.predictStatusIcon != null, true, predictStatusLocation ?: mapObject.location,
            mapObject.predictStatusIcon, PointF(0.5f, 1.7f)
        )

        // Repeats forever; the update listener writes each frame's scale into the circle.
        val accuracyAnimator = ValueAnimator()
            .apply {
                setFloatValues(*pulseScales)
                duration = animationDuration
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                addUpdateListener {
                    updateAccuracyCircle(
                        accuracyCircle,
                        this@RouteAnimationRenderer,
                        it
                    )
                }
                // Only started here when animated; bind starts or cancels it later as
                // isAccuracyAnimated changes.
                if (mapObject.isAccuracyAnimated) {
                    start()
                }
            }

        // Left unconfigured; startTrackAnimation sets its values, duration and listener each time
        // it runs.
        val trackAnimator = ValueAnimator()

        // lastAnimatedPoint starts null, so the first startTrackAnimation call is not skipped.
        return PinPathPrimitiveHolder(
            background, foreground, predictPolyline, mapObject.avatarIndex, avatar,
            mapObject.statusIndex, status, mapObject.speedIndex, speed, mapObject.batteryIndex, battery,
            accuracyCircle, accuracyAnimator, trackAnimator, mapObject.trackTo,
            mapObject.predictStatusIndex, predictStatusMarker, null,
        ).also {
            if (mapObject.isTrackAnimated) {
                startTrackAnimation(it, mapObject)
            }
        }
    }

    /**
     * Maps one pulse scale to the circle: size accuracyRadius * value and alpha 255 * (1 - value)
     * * 0.3, so the ring fades as it grows; at 0.5 that is 25 dp and alpha about 38, at 1 it is 50
     * dp and fully transparent.
     */
    private fun updateAccuracyCircle(
        accuracyCircle: TrackingState,
        adapter: RouteAnimationRenderer,
        it: ValueAnimator
    ) {
        val value = it.animatedValue as Float
        // Scales above 1 keep the circle hidden until the next pulse
        if (value > 1f) return
        val speed = accuracyRadius * value
        // Skips the write when the size is unchanged, which also skips the colour update.
        if (speed != accuracyCircle.speed) {
            accuracyCircle.setAccuracy(
                ColorUtils2.withAlpha(
                    adapter.accuracyColor,
                    MathUtils.toIntFromDouble(255 * (1 - value) * 0.3),
                )
            )
            accuracyCircle.speed = speed
        }
    }

    /**
     * Applies a new state of the same object: each part is rewritten only when its cached index or
     * value differs, and the lines and track animation are rebuilt only when trackTo, the route
     * size or the predicted-status index changed.
     */
    override fun bind(primitiveHolder: PinPathPrimitiveHolder, mapObject: MapObject2) {
        // A route that grew or shrank by more than 5 points also counts as a new target; for
        // example 26 incoming points against 20 drawn gives 6 and triggers it, while 25 against 20
        // does not.
        val trackToChanged = primitiveHolder.trackTo != mapObject.trackTo
                || abs(mapObject.routePoints.size - primitiveHolder.routeForegroundPolyline.items.size) > 5
        if (trackToChanged) {
            primitiveHolder.trackTo = mapObject.trackTo
            // Markers and circle jump to the current location; a restarted track animation then
            // moves them from the first route point.
            primitiveHolder.avatarMarker.style = mapObject.location
            primitiveHolder.statusMarker.style = mapObject.location
            primitiveHolder.speedMarker.style = mapObject.location
            primitiveHolder.batteryMarker.style = mapObject.location
            primitiveHolder.accuracyCircle.setMode(mapObject.location)
        }
        // Avatar icon is replaced only when its index changes, and the avatar is never hidden.
        if (mapObject.avatarIndex != primitiveHolder.avatarIndex) {
            primitiveHolder.avatarIndex = mapObject.avatarIndex
            primitiveHolder.avatarMarker.setIcon(mapObject.avatarIcon)
        }

        if (mapObject.statusIndex != primitiveHolder.statusIndex) {
            primitiveHolder.statusIndex = mapObject.statusIndex
            if (mapObject.statusIcon == null) {
                primitiveHolder.statusMarker.setVisible(false)
            } else {
                primitiveHolder.statusMarker.setVisible(true)
                primitiveHolder.statusMarker.setIcon(mapObject.statusIcon)
            }
        }

        if (mapObject.speedIndex != primitiveHolder.speedIndex) {
            primitiveHolder.speedIndex = mapObject.speedIndex
            if (mapObject.speedIcon == null) {
                primitiveHolder.speedMarker.setVisible(false)
            } else {
                primitiveHolder.speedMarker.setVisible(true)
                primitiveHolder.speedMarker.setIcon(mapObject.speedIcon)
            }
        }

        if (mapObject.batteryIndex != primitiveHolder.batteryIndex) {
            primitiveHolder.batteryIndex = mapObject.batteryIndex
            if (mapObject.batteryIcon == null) {
                primitiveHolder.batteryMarker.setVisible(false)
            } else {
                primitiveHolder.batteryMarker.setVisible(true)
                primitiveHolder.batteryMarker.setIcon(mapObject.batteryIcon)
            }
        }

        var routeChanged = trackToChanged
        // A new predicted-status icon also forces the route lines to be rebuilt below.
        if (mapObject.predictStatusIndex != primitiveHolder.predictStatusIndex) {
            routeChanged = true
            primitiveHolder.predictStatusIndex = mapObject.predictStatusIndex
            if (mapObject.predictStatusIcon == null) {
                primitiveHolder.predictStatusMarker.setVisible(false)
            } else {
                primitiveHolder.predictStatusMarker.setVisible(true)
                primitiveHolder.predictStatusMarker.setIcon(mapObject.predictStatusIcon)
            }
        }

        if (mapObject.isAccuracyAnimated) {
            // animate
            if (!primitiveHolder.accuracyAnimator.isStarted) {
                // Size is reset to 0 before starting so the pulse begins from an empty circle.
                primitiveHolder.accuracyCircle.speed = 0.0
                primitiveHolder.accuracyAnimator.start()
            }
        } else {
            if (primitiveHolder.accuracyAnimator.isStarted) {
                // Cancelling leaves the pulse's last faded colour, so the base colour is restored
                // before the fixed accuracy is applied.
                primitiveHolder.accuracyAnimator.cancel()
                primitiveHolder.accuracyCircle.setAccuracy(accuracyColor)
            }
            if (primitiveHolder.accuracyCircle.speed != mapObject.accuracy) {
                primitiveHolder.accuracyCircle.speed = mapObject.accuracy
            }
        }

        if (routeChanged) {
            primitiveHolder.backgroundPolyline.items = mapObject.routePoints + mapObject.predictPoints
            primitiveHolder.routeForegroundPolyline.items = mapObject.routePoints
            // Prediction line is drawn from the current location, not from the last route point,
            // so it joins the avatar.
            primitiveHolder.predictForegroundPolyline.items =
                listOf(mapObject.location) + mapObject.predictPoints
            primitiveHolder.predictStatusMarker.style =
                mapObject.predictPoints.lastOrNull() ?: mapObject.location
            // While the animation runs, lastAnimatedPoint holds its target; clearing it lets
            // startTrackAnimation start again even toward the same trackTo.
            if (primitiveHolder.trackAnimator.isStarted) primitiveHolder.lastAnimatedPoint = null
            primitiveHolder.trackAnimator.cancel()
            // Each startTrackAnimation adds a listener, so old ones are removed first, or several
            // would move the markers at once.
            primitiveHolder.trackAnimator.removeAllUpdateListeners()
            if (mapObject.isTrackAnimated) {
                // restart animation
                startTrackAnimation(primitiveHolder, mapObject)
            }
        }
    }

    /**
     * Moves the markers and splits the lines along a straight interpolation from the first route
     * point to trackTo, in discrete integer steps over trackAnimationDuration. Needs at least one
     * route point, since first() throws on an empty list.
     */
    private fun startTrackAnimation(
        primitiveHolder: PinPathPrimitiveHolder,
        mapObject: MapObject2
    ) {
        // Last progress value handled; ValueAnimator can deliver the same Int on several frames,
        // and this skips the repeats.
        var changeStatusProgress = -1

        // Same target as the last animation: nothing to restart.
        if (primitiveHolder.lastAnimatedPoint == mapObject.trackTo) {
            return
        }

        primitiveHolder.trackAnimator.apply {
            // Ten steps per whole second, at least 10: 3500 ms gives 3 * 10 = 30 steps, 500 ms
            // gives 0 and falls back to 10.
            val steps = max((mapObject.trackAnimationDuration / 1000).toInt() * 10, 10)
            setIntValues(0, steps)
            duration = mapObject.trackAnimationDuration
            // Start point is read once when the animation starts.
            val firstPointOfSegment = mapObject.routePoints.first()
            addUpdateListener {
                val currentAnimatedProgress = it.animatedValue as Int
                if (changeStatusProgress != currentAnimatedProgress) {
                    changeStatusProgress = currentAnimatedProgress
                    // Fraction progress/steps, e.g. 15 of 30 is 0.5, places the point halfway
                    // between the first route point and trackTo.
                    val animatedPoint = Interpolator2.interpolate(
                        currentAnimatedProgress.toDouble() / steps,
                        firstPointOfSegment, mapObject.trackTo
                    )
                    // Records the target, not the moving point, so a later call with the same
                    // trackTo returns early.
                    primitiveHolder.lastAnimatedPoint = mapObject.trackTo

                    if (animatedPoint != primitiveHolder.avatarMarker.style) {
                        // Route line ends at the moving point and the prediction line starts
                        // there, replacing the first predicted point; the background joins both.
                        val routeFirst = mapObject.routePoints + animatedPoint
                        val routeSecond =
                            listOf(animatedPoint) + mapObject.predictPoints.drop(1)
                        primitiveHolder.backgroundPolyline.items = routeFirst + routeSecond
                        primitiveHolder.routeForegroundPolyline.items = routeFirst
                        primitiveHolder.predictForegroundPolyline.items = routeSecond
                        primitiveHolder.avatarMarker.style = animatedPoint
                        primitiveHolder.statusMarker.style = animatedPoint
                        primitiveHolder.speedMarker.style = animatedPoint
                        primitiveHolder.batteryMarker.style = animatedPoint
                        primitiveHolder.accuracyCircle.setMode(animatedPoint)
                    }
                }
            }
            start()
        }

    }

    /**
     * Removes every primitive from the map and cancels both animators so their listeners stop
     * updating the cleared primitives.
     */
    override fun clear5(primitiveHolder: PinPathPrimitiveHolder) {
        primitiveHolder.backgroundPolyline.clear()
        primitiveHolder.routeForegroundPolyline.clear()
        primitiveHolder.predictForegroundPolyline.clear()
        primitiveHolder.avatarMarker.clear()
        primitiveHolder.statusMarker.clear()
        primitiveHolder.speedMarker.clear()
        primitiveHolder.batteryMarker.clear()
        primitiveHolder.accuracyCircle.clear()
        primitiveHolder.predictStatusMarker.clear()
        primitiveHolder.accuracyAnimator.cancel()
        primitiveHolder.trackAnimator.cancel()
    }

    /**
     * A paused ValueAnimator still reports isStarted, so resume2 finds it with the same check;
     * animators never started are left alone.
     */
    override fun pause2(primitiveHolder: PinPathPrimitiveHolder) {
        if (primitiveHolder.accuracyAnimator.isStarted) primitiveHolder.accuracyAnimator.pause()
        if (primitiveHolder.trackAnimator.isStarted) primitiveHolder.trackAnimator.pause()
    }

    override fun resume2(primitiveHolder: PinPathPrimitiveHolder) {
        if (primitiveHolder.accuracyAnimator.isStarted) primitiveHolder.accuracyAnimator.resume()
        if (primitiveHolder.trackAnimator.isStarted) primitiveHolder.trackAnimator.resume()
    }
}
