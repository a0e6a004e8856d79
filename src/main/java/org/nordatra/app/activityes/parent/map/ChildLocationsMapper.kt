/*
 * Turns a child's latest geo report and state into a ChildLocations value for the map. The newest
 * coordinate becomes the pin position, and earlier ones become a track with consecutive duplicates
 * removed. A pin bitmap and an optional time balloon are also chosen. The mapper keeps state
 * across create calls: the previous position, realtime flag, safe area and a counter, so each
 * result can flag what changed since the last call. getMapPin keeps the last built pin and
 * rebuilds it only when one of its inputs changes. setRealTime sets the flag that the next create
 * reports.
 */
package org.nordatra.app.activityes.parent.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.classes.getLastLocationTimeInfo
import org.nordatra.app.features.realtime.SaleRealtimeSettings
import org.nordatra.app.map.objects.MapPin
import org.nordatra.app.newarch.domain.model.ChildLocationsModel
import org.nordatra.app.newarch.domain.model.ChildStateModel
import org.nordatra.app.newarch.domain.model.SafeAreaModel
import org.nordatra.app.newarch.utils.extensions.round
import org.nordatra.base.utils.ext.color
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.routes.domain.interactor.DistanceUnit
import timber.log.Timber

class ChildLocationsMapper(
    context: Context,
    private val childPinProvider: ChildPinProvider,
    private val saleRealtimeSettings: SaleRealtimeSettings
) {

    companion object {

        /**
         * A response younger than this counts as current for a single create call, even if it is
         * not remembered.
         */
        private val NO_ACTUAL_GEO_DIFFERENCE = TimeUnit.MINUTES.toMillis(5)
        const val MIN_ANIMATION_TIME = 1000
        /**
         * Passed to round for every coordinate, so positions are compared after rounding in the
         * duplicate and change checks.
         */
        private const val ROUND = 5
        private const val TAG = "ChildLocationMapper"
    }

    private val trackColor = context.color(R.color.clear_blue)
    private val trackBackgroundColor = context.color(R.color.tr_legacy_white_50)
    private val accuracyColor = ColorUtils.setAlphaComponent(
        ContextCompat.getColor(context,
            R.color.legacy_blue_base_a16
        ),32)
    /**
     * Reported as isFirstItem, so only the first result after construction or reset has it set.
     */
    private var isFirstLocation = true
    private var previousRealTimeState = true
    /**
     * Last rounded pin position, compared with the new one to set isLocationChange.
     */
    private var previousMapLocation: MapLocation? = null
    /**
     * Fields from here to cacheMapPin hold the inputs of the last built pin, which getMapPin
     * compares to decide whether the cached pin can be reused.
     */
    private var photo: Bitmap? = null
    private var safeAreaModel: SafeAreaModel? = null
    private var isShowSpeed: Boolean? = null
    private var speed: Float? = null
    private var speedUnits: DistanceUnit? = null
    private var cacheMapPin: MapPin? = null
    /**
     * Set once a response dated in the future is seen, and then it stays true until reset.
     */
    private var isHasActual = false
    private var isFirstSessionState: Boolean? = null
    /**
     * Counts successful create calls since reset; index 0 forces isAnimate.
     */
    private var index = 0
    private var isRealTime = false
    private var lastSafeAreaModel: SafeAreaModel? = null

    /**
     * Restarts change tracking; the pin cache and its inputs are kept, so the next create may
     * reuse the last pin.
     */
    fun reset() {
        isFirstLocation = true
        previousRealTimeState = true
        previousMapLocation = null
        isHasActual = false
        lastSafeAreaModel = null
        index = 0
        isRealTime = false
    }

    fun setRealTime(isRealTime: Boolean) {
        this.isRealTime = isRealTime
    }

    fun create(
        photo: Bitmap?,
        childLocationsModelGeo: ChildLocationsModel.Geo,
        childStateModel: ChildStateModel,
        isFirstSessionState: Boolean,
        speedUnits: DistanceUnit
    ): ChildLocations? {
        // An empty coordinate list, or a pin without a bitmap, returns null and leaves all
        // tracking state untouched.
        val lastLocation = childLocationsModelGeo.locationsModel.coordinates.lastOrNull() ?: return null

        Timber.tag(TAG).d("SA:${childStateModel.safeAreaModel}| RealTime:$isRealTime| Speed m/s:${lastLocation.speed}")

        val childMapPin = getMapPin(
            photo,
            childStateModel.safeAreaModel,
            childStateModel.isShowSpeed,
            lastLocation.speed,
            speedUnits,
            isFirstSessionState
        )
        val icon = childMapPin.bitmap ?: return null
        val lastLocationInfo = lastLocation.date.time.getLastLocationTimeInfo()
        // The time balloon is built only outside a session, outside realtime and outside any safe
        // area.
        val timeInfoPin =
            if (!isFirstSessionState &&
                !isRealTime &&
                childStateModel.safeAreaModel == null
            ) {
                val balloon = childPinProvider.createInfoBalloonBitmap(lastLocationInfo)
                // An anchor y above 1 lifts the balloon over the pin: an icon 100 px high and a
                // balloon 40 px high give 1 + 100/50 = 3.0.
                val yOffset = 1f + (icon.height / (balloon.height + 10f))
                MapPin(balloon, PointF(0.5f, yOffset))
            } else {
                null
            }

        val position = MapLocation(lastLocation.latitude.round(ROUND), lastLocation.longitude.round(ROUND))
        // Under MIN_ANIMATION_TIME the whole list is the track; otherwise the newest point is
        // dropped when there are at least two, so 3 coordinates at 2000 ms give a track of the
        // first 2.
        val trackLocations = if (lastLocation.millisecondsToNextCoord < MIN_ANIMATION_TIME) {
            childLocationsModelGeo.locationsModel.coordinates
        } else if (childLocationsModelGeo.locationsModel.coordinates.size > 1) {
            childLocationsModelGeo.locationsModel.coordinates.subList(
                0, childLocationsModelGeo.locationsModel.coordinates.lastIndex
            )
        } else {
            childLocationsModelGeo.locationsModel.coordinates
        }.map { MapLocation(it.latitude.round(ROUND), it.longitude.round(ROUND)) }

        // Track points without consecutive duplicates
        val distinctTrackLocations = ArrayList<MapLocation>()
        for (trackLocation in trackLocations) {
            if (distinctTrackLocations.isEmpty()) {
                distinctTrackLocations.add(trackLocation)
                continue
            }
            // Repeats that are not adjacent are kept, so A, A, B, A becomes A, B, A.
            if (trackLocation != distinctTrackLocations.last()) {
                distinctTrackLocations.add(trackLocation)
            }
        }

        // Only a response dated in the future is remembered as actual
        var isHasActual = this.isHasActual
        // Otherwise a past response is current only for this call while it is under 5 minutes old;
        // a 3-minute-old response gives true but is not remembered.
        if (!isHasActual) {
            if (System.currentTimeMillis() < childLocationsModelGeo.locationsModel.responseDate.time) {
                this.isHasActual = true
                isHasActual = true
            } else {
                isHasActual = (System.currentTimeMillis() - childLocationsModelGeo.locationsModel.responseDate.time < NO_ACTUAL_GEO_DIFFERENCE)
            }
        }

        // The change flags compare against values left by the previous call; isAnimate is true for
        // the first item, for a safe area change, or for any positive speed.
        val result = ChildLocations(
            position = position,
            positions = distinctTrackLocations,
            locations = childLocationsModelGeo.locationsModel.coordinates,
            color = trackColor,
            backgroundColor = trackBackgroundColor,
            icon = childMapPin,
            backgroundBubbleIcon = timeInfoPin,
            accuracy = lastLocation.accuracy,
            accuracyColor = accuracyColor,
            animationTimeMS = lastLocation.millisecondsToNextCoord,
            isRealTime = isRealTime,
            isFirstItem = isFirstLocation,
            isLocationChange = previousMapLocation != position,
            isRealTimeChange = isRealTime != previousRealTimeState,
            childState = childStateModel,
            isHasActual = isHasActual,
            date = lastLocation.date,
            index = index,
            isAnimate = (index == 0 || lastSafeAreaModel != childStateModel.safeAreaModel || lastLocation.speed > 0f),
            isBrightMarker = saleRealtimeSettings.isRealtimeFunctionActive(),
            responseDate = childLocationsModelGeo.locationsModel.responseDate,
            source = childLocationsModelGeo.locationsModel.source
        )
        // State is updated only after the result is built, so its flags describe the change from
        // the previous call to this one.
        index++
        previousRealTimeState = isRealTime
        previousMapLocation = position
        isFirstLocation = false
        if (lastSafeAreaModel != childStateModel.safeAreaModel) {
            lastSafeAreaModel = childStateModel.safeAreaModel
        }

        return result
    }

    /**
     * Returns the cached pin only when all six inputs equal those of the last build, so any change
     * in speed triggers a rebuild.
     */
    private fun getMapPin(
        photo: Bitmap?,
        safeAreaModel: SafeAreaModel?,
        isShowSpeed: Boolean,
        speed: Float,
        speedUnits: DistanceUnit,
        isUseSessionData: Boolean
    ): MapPin {
        val cache = cacheMapPin
        if (cache != null &&
            this.photo == photo &&
            this.safeAreaModel == safeAreaModel &&
            this.isShowSpeed == isShowSpeed &&
            this.speed == speed &&
            this.speedUnits == speedUnits &&
            this.isFirstSessionState == isUseSessionData) {
            return cache
        }
        val mapPin = when {
            // A safe area takes precedence over speed, and speed over the plain pin.
            safeAreaModel != null -> {
                childPinProvider.getChildInPlacePin(photo, safeAreaModel.iconCategory)
            }

            // Speed in m/s is shown rounded as mph (×2.237) or km/h (×3.6): 5 m/s gives 11 mph or
            // 18 km/h.
            speed > 0F && isShowSpeed && saleRealtimeSettings.isRealtimeFunctionActive() -> {
                if (speedUnits == DistanceUnit.Imperial) {
                    childPinProvider.getChildPinWithSpeed(
                        photo,
                        (speed * 2.237).roundToInt(),
                        App.CONTEXT.getString(R.string.speed_units_imperial)
                    )
                } else {
                    childPinProvider.getChildPinWithSpeed(
                        photo,
                        (speed * 3.6).roundToInt(),
                        App.CONTEXT.getString(R.string.speed_units_metric)
                    )
                }
            }

            else -> {
                // Session data selects the ICON placeholder; otherwise PINGUIN is used.
                childPinProvider.getChildPin(
                    photo, if (isUseSessionData) {
                        ChildPinProvider.PinPlaceHolderType.ICON
                    } else {
                        ChildPinProvider.PinPlaceHolderType.PINGUIN
                    }
                )
            }
        }

        // Inputs are stored only after a pin is built, so the next call compares against this one.
        this.photo = photo
        this.safeAreaModel = safeAreaModel
        this.isShowSpeed = isShowSpeed
        this.speed = speed
        this.speedUnits = speedUnits
        this.isFirstSessionState = isUseSessionData
        this.cacheMapPin = mapPin

        return mapPin
    }
}
