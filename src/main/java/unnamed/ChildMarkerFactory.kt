/*
 * Builds the ChildLocations map-marker model for one child from a geo fix and a location state,
 * combining bitmaps from five renderers with route points rounded to five decimals. Three flags
 * carry state across calls: pendingReset drives needsCameraUpdate until a model is actual,
 * timerStarted latches the freshness check, and realTime is copied into each model. reset()
 * returns all three to their initial values, while setRealTime only changes the realtime flag.
 */
package unnamed

import org.nordatra.base.resourceProvider.ResourcesProvider
import android.content.Context
import android.graphics.Bitmap
import java.util.concurrent.TimeUnit

class ChildMarkerFactory(
    private val saleRealtimeSettings: PaywallAccessChecker,
    context: Context,
    resourcesProvider: ResourcesProvider,
    localizationSettings: LocalizationSettings,
    childStatusTextProvider: ChildStatusTextSource,
    childStatusTimeProvider: StateTimeFormatter,
    activitiesStackProvider: ActivityStackProvider
) {

    private val pinRenderer = AvatarRenderer(resourcesProvider)
    private val colorRenderer = BatteryPinIconFactory(resourcesProvider)
    private val priceFormatter = SpeedSignRenderer(context, resourcesProvider, localizationSettings)
    private val childStatusRenderer = ChildStatusRenderer(
        context,
        activitiesStackProvider,
        resourcesProvider,
        childStatusTextProvider,
        childStatusTimeProvider
    )
    private val activityRenderer = ActivityRenderer(context, activitiesStackProvider, resourcesProvider)
    /**
     * True until a model with isActual true has been built; it is copied into needsCameraUpdate,
     * so every model up to and including that first actual one asks for a camera update.
     */
    private var pendingReset = true
    private var realTime = false
    /**
     * Latched by the first call whose response is fresh enough; after that every model is actual
     * whatever the response age, until reset().
     */
    private var timerStarted = false
    /**
     * In the first session state the status, speed, battery and activity icons are all null,
     * leaving only the avatar; the route line still comes from the state.
     */
    fun buildMarkerModel(
        photo: Bitmap?,
        childLocationModelGeo: ChildLocationModel.Geo,
        childStateModel: LocationState,
        isFirstSessionState: Boolean,
        pinBackground: AvatarColor,
        latestApp: AppUsage2? = null
    ): ChildLocations {
        val point = childLocationModelGeo.lastPoint
        // With at least a second until the next coordinate, the route's last point is left out of
        // the drawn history; e.g. a 5-point route with millisecondsToNextCoordinate 1500 yields 4
        // points, while 800 ms or a 1-point route keeps them all.
        val pathPoints = childLocationModelGeo.let {
            if (it.millisecondsToNextCoordinate >= 1000L && it.route.size > 1) {
                it.route.dropLast(1)
            } else {
                it.route
            }
        }

        // Current time minus DateTimeUtils.clockOffsetMs; this is the clock that responseDate is
        // compared against.
        val now = System.currentTimeMillis() - DateTimeUtils.clockOffsetMs
        // Once started the timer stays on; otherwise it starts unless the response is older than the timeout
        val timerOn = when {
            timerStarted -> true
            // Stale means at least TIMEOUT_MILLIS old: a response 6 minutes old gives false and
            // leaves the timer off, while one 2 minutes old, or dated after now, falls to the else
            // branch.
            now >= childLocationModelGeo.responseDate.time &&
                now - childLocationModelGeo.responseDate.time >= TIMEOUT_MILLIS -> false
            else -> {
                timerStarted = true
                true
            }
        }

        val statusPin = pinRenderer.render(photo, childStateModel.child, pinBackground)
        val statusIcon =
            if (isFirstSessionState) null else childStatusRenderer.renderStatus(childStateModel, latestApp)
        // The speed badge needs a positive speed, a moving state and isPurchased() from
        // PaywallAccessChecker; any failing condition leaves it null.
        val speedIcon =
            if (isFirstSessionState.not() &&
                childLocationModelGeo.speed > 0 &&
                childStateModel.isMoving() &&
                saleRealtimeSettings.isPurchased()
            ) {
                priceFormatter.getSpeedIcon(childLocationModelGeo.speed)
            } else {
                null
            }

        val batteryIcon =
            if (isFirstSessionState) null else colorRenderer.getBatteryPin(childLocationModelGeo.battery)

        val currentActivityIcon =
            if (isFirstSessionState.not() && childStateModel is LocationState.MovingToSafeZoneByRoute) {
                activityRenderer.render(childStateModel)
            } else {
                null
            }

        // Only for MovingToSafeZoneByRoute: the state's route without its first point, e.g. 3
        // points become 2; every other state gets an empty list.
        val dropPoint =
            if (childStateModel is LocationState.MovingToSafeZoneByRoute) childStateModel.route.drop(1) else emptyList()


        // Location, history and route points all go through the same five-decimal rounding, so
        // they share one precision.
        val cp = GeoPoint(point.latitude.roundTo(5), point.longitude.roundTo(5))
        val preparePoints = pathPoints.map { GeoPoint(it.latitude.roundTo(5), it.longitude.roundTo(5)) }
        // A missing icon is null; the pin's ring takes the background's colour.
        val model = ChildLocations(
            location = cp,
            locationHistory = preparePoints,
            lastLocation = ChildLocations.LastLocation(childLocationModelGeo.accuracy.toFloat(), point.date.time),
            isOnline = !childStateModel.isWas(),
            routeLocations = dropPoint.map { GeoPoint(it.latitude.roundTo(5), it.longitude.roundTo(5)) },
            avatarColor = pinBackground.argb,
            avatar = statusPin.bitmap,
            statusColor = 0,
            statusIcon = statusIcon?.bitmap,
            badgeColor = 0,
            badgeIcon = currentActivityIcon?.bitmap,
            batteryColor = 0,
            batteryIcon = batteryIcon?.bitmap,
            secondaryColor = 0,
            secondaryIcon = speedIcon?.bitmap,
            isRealtime = realTime,
            childState = childStateModel,
            battery = childLocationModelGeo.battery,
            speed = childLocationModelGeo.speed,
            ringMode = childLocationModelGeo.ringMode,
            needsCameraUpdate = pendingReset,
            isActual = timerOn,
        )

        // Clears the camera-update request once a model is actual; while models stay stale it
        // remains true.
        if (pendingReset) {
            pendingReset = timerOn.not()
        }

        return model
    }

    /**
     * Returns all three flags to their initial values, so the next model asks for a camera update
     * again and the freshness check is redone.
     */
    fun reset() {
        pendingReset = true
        realTime = false
        timerStarted = false
    }

    /**
     * Only affects models built after this call; reset() turns it off again.
     */
    fun setRealTime(isRealTime: Boolean) {
        this.realTime = isRealTime
    }

    companion object {

        /**
         * Five minutes, 300,000 ms.
         */
        private val TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(5)
    }
}

/** The value rounded half up to [digits] decimal places (55.7512345.roundTo(5) is 55.75123). */
private fun Double.roundTo(digits: Int): Double =
    java.math.BigDecimal(this).setScale(digits, java.math.RoundingMode.HALF_UP).toDouble()
