/*
 * Drives the location-correction screen. It reads a child's last location from
 * childLocationsProvider and emits CorrectLocationState events on a shared flow that the screen
 * collects. On send it turns the map's center pixel into coordinates and measures the distance to
 * the reported location. It classifies that distance against the reported accuracy and sends a
 * geo-quality push with the user's rating. It then either emits ShowSent or opens an after-send
 * dialog whose result emits Dismiss. Analytics events record when the screen is shown and when
 * send is clicked.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.activityes.correct_location.CorrectLocationResult as LocationErrorType
import org.nordatra.app.activityes.correct_location.CustomRateLocation
import org.nordatra.app.activityes.correct_location.geo_quality_analytics_sender.GeoQualityAnalyticsSender
import org.nordatra.app.activityes.correct_location.geo_quality_analytics_sender.GeoQualityInfo
import org.nordatra.app.activityes.correctlocation.fragments.AfterSendCorrectLocationDialog
import org.nordatra.app.geo.distanceTo
import org.nordatra.app.newarch.view.locations.SafeZoneGeometry as CircleMarker
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.family.parent.trash.LocationData
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.maps.common.utils.DistanceHelper
import org.nordatra.family.parent.Child
import org.nordatra.map.view.MapContainer
import kotlin.math.abs

class CorrectLocationViewModel(
    private val userProvider: UserProvider,
    private val childLocationsProvider: ChildLocationsProvider,
    private val analytics: AnalyticsTracker,
    private val navigatorHolder: NavigatorHolder,
) : BaseViewModel() {

    /**
     * A MutableSharedFlow built with no arguments has no replay and no buffer. Emit suspends until
     * current collectors receive the event, and an event emitted while nothing collects is lost.
     */
    private val locationResults: MutableSharedFlow<CorrectLocationState> = MutableSharedFlow()

    fun onButtonLocationClicked(child: Child) {
        viewModelScope.launch {
            val id = child.childId
            // A null childId is looked up as an empty string. When no location is found, nothing
            // is emitted.
            val childLocation = childLocationsProvider.getLastLocation(id.orEmpty())

            if (childLocation != null) {
                locationResults.emit(
                    CorrectLocationState.ShowLocation(
                        childLocation.lastLatitude,
                        childLocation.lastLongitude
                    )
                )
            }
        }
    }

    fun onCloseDialog() {
        viewModelScope.launch {
            locationResults.emit(CorrectLocationState.Dismiss)
        }
    }

    /**
     * Same lookup and emission as onButtonLocationClicked, triggered once the map is ready.
     */
    fun onMapReady(child: Child) {
        viewModelScope.launch {
            val id = child.childId
            val childLocation = childLocationsProvider.getLastLocation(id.orEmpty())

            if (childLocation != null) {
                locationResults.emit(
                    CorrectLocationState.ShowLocation(
                        childLocation.lastLatitude,
                        childLocation.lastLongitude
                    )
                )
            }
        }
    }


    /**
     * Exposes the flow read-only, so only this class can emit.
     */
    fun getLocationResults(): SharedFlow<CorrectLocationState> = locationResults

    fun onSendButtonClicked(
        mapView: MapContainer,
        child: Child,
        rating: Int?,
        customRateLocation: CustomRateLocation?,
        geoQualityRateReason: TrackingSection
    ) {
        // Tracked before any early return, so the click is recorded even when nothing is sent.
        analytics.trackMap(
            "pin_menu_geo_correct_screen_click",
            mapOf(
                "child" to ChildInfo(
                    id = child.childId.orEmpty(),
                    deviceType = child.deviceType.orEmpty()
                ),
            ),
            true,
            true
        )

        // Each early return here and below (no last location, no map center, no user) ends the
        // call silently: no push is sent and no state is emitted.
        val childLocation = childLocationsProvider.getLastLocation(child.childId.orEmpty()) ?: return
        val centerPoint = getMapCenter(mapView) ?: return

        // The map center carries the reported accuracy, and the child's point carries 0, before
        // distanceTo measures between them.
        val distance = LocationData(
                centerPoint.latitude,
                centerPoint.longitude,
                childLocation.accuracy.toFloat()
            ).distanceTo(LocationData(
                childLocation.lastLatitude,
                childLocation.lastLongitude,
                0f
            ))

        val compareResult = classifyAccuracy(distance, childLocation.accuracy)
        val user = userProvider.get() ?: return
        // Without a rating (the pin menu's survey) the rating sent is 0.
        val geoQualityInfo = GeoQualityInfo.createInParentApp(
            parent = user,
            child = child,
            // The 0 is a guess.
            rating = rating ?: 0,
            correctedLocation = LocationData(centerPoint.latitude, centerPoint.longitude, 0f),
            customRateLocation = customRateLocation,
            distance = distance
        )

        // Runs synchronously on the caller's thread; only the state emission below is launched in
        // viewModelScope.
        GeoQualityAnalyticsSender.sendPushWithInfoToChild(user, geoQualityInfo, geoQualityRateReason)

        viewModelScope.launch {
            // ERROR ends with the ShowSent event; ACCURACY and WEAK_GPS open the after-send dialog
            // instead.
            if (compareResult == LocationErrorType.ERROR) {
                locationResults.emit(CorrectLocationState.ShowSent)
            } else {
                showAfterSendDialog(child, compareResult)
            }
        }
    }


    private fun getMapCenter(mapView: MapContainer): MapLocation? {
        // Center pixel of the map view; for example, 1080 by 1920 gives (540, 960).
        val centerX = (0.5f * mapView.width).toInt()
        val centerY = (0.5f * mapView.height).toInt()
        val center = computeCenterMarker(mapView, centerX, centerY)

        return center?.let { MapLocation(it.latitude, it.longitude) }
    }

    private fun computeCenterMarker(
        mapContainer: MapContainer,
        centerX: Int,
        centerY: Int,
    ): CircleMarker? {
        // Both calls convert the same pixel; the marker radius is the absolute distance between
        // the two results, truncated to Int, and getMapCenter reads only latitude and longitude.
        val translatedUpper = mapContainer.fromScreenPoint(centerX, centerY)
        val translatedLower = mapContainer.fromScreenPoint(centerX, centerY)

        // If either conversion fails, the null result makes onSendButtonClicked return early.
        return if (translatedUpper != null && translatedLower != null) {
            val upperPoint = MapLocation(translatedUpper.latitude, translatedUpper.longitude)
            val lowerPoint = MapLocation(translatedLower.latitude, translatedLower.longitude)

            val abs = abs(DistanceHelper.calculateDistanceBetween(upperPoint, lowerPoint).distance)
            CircleMarker(
                translatedUpper.latitude,
                translatedUpper.longitude,
                abs.toInt(),
            )
        } else {
            null
        }
    }

    /**
     * A null input gives ERROR. For example, distance 30 with accuracy 50 gives ACCURACY, while
     * distance 30 with accuracy 150 gives WEAK_GPS. Distance 80 with accuracy 50 gives WEAK_GPS,
     * and distance 250 with accuracy 50 gives ERROR.
     */
    private fun classifyAccuracy(distance: Float?, accuracy: Int?): LocationErrorType {
        if (distance == null || accuracy == null) return LocationErrorType.ERROR
        return if (distance < accuracy) {
            when {
                accuracy < 100f -> LocationErrorType.ACCURACY
                else -> LocationErrorType.WEAK_GPS
            }
        } else {
            when {
                distance < 100f -> LocationErrorType.WEAK_GPS
                else -> LocationErrorType.ERROR
            }
        }
    }

    /**
     * Sends the show event with the same child payload shape as the send click.
     */
    fun onScreenShown(child: Child) {
        analytics.trackMap(
            "pin_menu_geo_correct_screen_show",
            mapOf(
                "child" to ChildInfo(child.childId.orEmpty(), child.deviceType.orEmpty()),
            ),
            true,
            true
        )
    }

    private fun showAfterSendDialog(
        child: Child,
        compareResult: LocationErrorType,
    ) {
        // With no navigator nothing is shown and Dismiss is never emitted. The cast throws if the
        // activity is not a FragmentActivity.
        navigatorHolder.navigator?.navigate { activity ->
            val manager = (activity as FragmentActivity).supportFragmentManager
            // The flag is true only for WEAK_GPS; ACCURACY passes false.
            AfterSendCorrectLocationDialog
                .newInstance(compareResult == LocationErrorType.WEAK_GPS, child)
                .show(manager, "AfterSendCorrectLocationFragment")

            // The listener is bound to the activity's lifecycle. Any result under this key emits
            // Dismiss, and the result bundle is ignored.
            manager.setFragmentResultListener("after_send_correct_location_result_key", activity) { _, _ ->
                viewModelScope.launch { locationResults.emit(CorrectLocationState.Dismiss) }
            }
        }
    }

    companion object {
        const val ZOOM_LEVEL = 8
    }

    /**
     * The SerializedName keys fix the field names under which Gson writes the analytics payload;
     * the fields are private, so only serialization reads them.
     */
    private class ChildInfo(
        @SerializedName("id") private val id: String,
        @SerializedName("deviceType") private val deviceType: String
    )
}
