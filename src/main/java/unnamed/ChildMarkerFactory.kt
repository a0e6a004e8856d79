package unnamed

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

    private val pinRenderer = PinRenderer(resourcesProvider)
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
    private var pendingReset = true
    private var realTime = false
    private var timerStarted = false
    fun buildMarkerModel(
        photo: Bitmap?,
        childLocationModelGeo: ChildLocation.Geo,
        childStateModel: ChildState,
        isFirstSessionState: Boolean,
        pinBackground: PinBackground,
        latestApp: AppUsage2? = null
    ): ChildLocations {
        val point = childLocationModelGeo.lastPoint
        val pathPoints = childLocationModelGeo.let {
            // When the next coordinate is a second or more away, the route's last point is
            // omitted; a 3-point route draws 2.
            if (it.millisecondsToNextCoordinate >= 1000L && it.route.size > 1) {
                it.route.dropLast(1)
            } else {
                it.route
            }
        }

        // Shifted by the clock offset so it can be compared with the response date.
        val now = System.currentTimeMillis() - DateTimeUtils.clockOffsetMs
        // Once started the timer stays on; otherwise it starts unless the response is older than the timeout
        val timerOn = when {
            timerStarted -> true
            // A response dated after now starts the timer. At the 5-minute timeout, one 6 minutes
            // old leaves it off and one 4 minutes old starts it.
            now >= childLocationModelGeo.responseDate.time &&
                now - childLocationModelGeo.responseDate.time >= TIMEOUT_MILLIS -> false
            else -> {
                timerStarted = true
                true
            }
        }

        val statusPin = pinRenderer.render(photo, childStateModel.state, pinBackground)
        val statusIcon =
            if (isFirstSessionState) null else childStatusRenderer.renderStatus(childStateModel, latestApp)
        // The speed icon needs a non-first session, speed above 0, a moving state and isPurchased.
        val speedIcon =
            if (isFirstSessionState.not() &&
                childLocationModelGeo.speed > 0 &&
                childStateModel.isMoving &&
                saleRealtimeSettings.isPurchased()
            ) {
                priceFormatter.getSpeedIcon(childLocationModelGeo.speed)
            } else {
                null
            }

        val batteryIcon =
            if (isFirstSessionState) null else colorRenderer.getBatteryPin(childLocationModelGeo.battery)

        val currentActivityIcon =
            if (isFirstSessionState.not() && childStateModel is ChildState.MovingToSafeZoneByRoute) {
                activityRenderer.render(childStateModel)
            } else {
                null
            }

        // The planned route omits its first point; other states have no planned route.
        val dropPoint =
            if (childStateModel is ChildState.MovingToSafeZoneByRoute) childStateModel.route.drop(1) else emptyList()


        // Point, path and planned route all go through roundTo(5) the same way.
        val cp = GeoCoordinate(point.latitude.roundTo(5), point.longitude.roundTo(5))
        val preparePoints = pathPoints.map { GeoCoordinate(it.latitude.roundTo(5), it.longitude.roundTo(5)) }
        // An icon id of -1 means that icon was not built.
        val model = ChildLocations(
            point = cp,
            points = preparePoints,
            pinIconId = statusPin.iconId,
            pinBitmap = statusPin.bitmap,
            statusIconId = statusIcon?.iconId ?: -1,
            statusBitmap = statusIcon?.bitmap,
            batteryIconId = batteryIcon?.iconId ?: -1,
            batteryBitmap = batteryIcon?.bitmap,
            speedIconId = speedIcon?.iconId ?: -1,
            speedBitmap = speedIcon?.bitmap,
            realtime = realTime,
            firstLocation = pendingReset,
            state = childStateModel,
            location = childLocationModelGeo,
            timerOn = timerOn,
            lastPointDate = point.date,
            plannedRoute = dropPoint.map { GeoCoordinate(it.lat.roundTo(5), it.lon.roundTo(5)) },
            currentActivityIconId = currentActivityIcon?.iconId ?: -1,
            currentActivityBitmap = currentActivityIcon?.bitmap
        )

        // firstLocation stays true on every model until one is built with the timer on; that model
        // still reports true.
        if (pendingReset) {
            pendingReset = timerOn.not()
        }

        return model
    }

    /**
     * Restores the initial state, so the next model can start the timer again.
     */
    fun reset() {
        pendingReset = true
        realTime = false
        timerStarted = false
    }

    fun setRealTime(isRealTime: Boolean) {
        this.realTime = isRealTime
    }

    companion object {

        /**
         * 5 minutes is 300000 ms.
         */
        private val TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(5)
    }
}
