package unnamed

import androidx.lifecycle.viewModelScope
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.nordatra.app.activityes.correctlocation.fragments.AfterSendCorrectLocationDialog
import org.nordatra.family.parent.Child
import org.nordatra.map.view.MapContainer
import kotlin.math.abs

class CorrectLocationViewModel(
    private val userProvider: UserProvider,
    private val childLocationsProvider: ChildLocationsProvider,
    private val mapTileProvider: MapTileSettings,
    private val analytics: AnalyticsTracker2,
    private val navigatorHolder: NavigatorHolder,
) : BaseViewModel() {

    /**
     * There is no replay and no buffer, so an event emitted while nothing is collecting is lost.
     */
    private val locationResults: MutableSharedFlow<CorrectLocationState> = MutableSharedFlow()

    fun onButtonLocationClicked(child: Child) {
        viewModelScope.launch {
            val id = child.childId
            // Emits only when the child's location is a PeriodicLocation. Otherwise nothing is
            // emitted and the UI keeps its state.
            val childLocation = childLocationsProvider.get(id)
                .x(pya.c())
                .c() as ChildLocation.PeriodicLocation?

            if (childLocation != null) {
                locationResults.emit(
                    CorrectLocationState.Location(
                        childLocation.lastLatitude,
                        childLocation.lastLongitude
                    )
                )
            }
        }
    }

    fun onCloseDialog() {
        viewModelScope.launch {
            locationResults.emit(CorrectLocationState.Close)
        }
    }

    fun onMapReady(child: Child) {
        viewModelScope.launch {
            val id = child.childId
            val childLocation = childLocationsProvider.get(id)
                .x(pya.c())
                .c() as ChildLocation.PeriodicLocation?

            if (childLocation != null) {
                locationResults.emit(
                    CorrectLocationState.Location(
                        childLocation.lastLatitude,
                        childLocation.lastLongitude
                    )
                )
            }
        }
    }


    fun getLocationResults(): SharedFlow<CorrectLocationState> = locationResults

    fun onSendButtonClicked(
        mapView: MapContainer,
        child: Child,
        rating: Int?,
        customRateLocation: CustomRateLocation?,
        geoQualityRateReason: TrackingSection
    ) {
        // The click is tracked before the checks below, so it is recorded even when the send is
        // abandoned.
        analytics.trackEvent(
            "pin_menu_geo_correct_screen_click",
            mapOf(
                "child" to ChildInfo(
                    id = child.childId,
                    deviceType = child.deviceType
                ),
            ),
            recordHicat = true,
            recordYandex = true
        )

        // A missing location, map centre or user ends the call here, before any rating is sent.
        val childLocation = childLocationsProvider.getLocation(child.childId) ?: return
        val centerPoint = getMapCenter(mapView) ?: return

        // The chosen map centre carries the child's reported accuracy. The last known point is
        // given accuracy 0.
        val distance = LocationDistance.distanceMeters(
            GeoPointEx(
                centerPoint.latitude,
                centerPoint.longitude,
                childLocation.accuracy
            ),
            GeoPointEx(
                childLocation.lastLatitude,
                childLocation.lastLongitude,
                0
            )
        )

        val compareResult = classifyAccuracy(distance, childLocation.accuracy)
        val user: UserEx = userProvider.get() ?: return
        val tile = mapTileProvider.get()
        val geoQualityInfo = GeoQualityInfo.create(
            user = user,
            child = child,
            rating = rating,
            centerPoint = centerPoint,
            realLocation = childLocation,
            customRateLocation = customRateLocation,
            distance = distance,
            tile = tile
        )

        // The rating is sent for every classification, including ERROR. Only the follow-up UI
        // depends on the result.
        RateLocationUseCase.execute(geoQualityInfo, geoQualityRateReason)

        viewModelScope.launch {
            // ERROR shows an error state instead of the after-send dialog.
            if (compareResult == LocationErrorType.ERROR) {
                locationResults.emit(CorrectLocationState.Error)
            } else {
                showAfterSendDialog(child, compareResult)
            }
        }
    }


    private fun getMapCenter(mapView: MapContainer): GeoPoint2? {
        // Pixel centre is truncated: a width of 1081 gives 540.
        val centerX = (0.5f * mapView.width).toInt()
        val centerY = (0.5f * mapView.height).toInt()
        val center = computeCenterMarker(mapView, centerX, centerY)

        // Only the coordinates are kept; the marker radius is dropped.
        return center?.let { GeoPoint2(it.latitude, it.longitude) }
    }

    private fun computeCenterMarker(
        mapContainer: MapContainer,
        centerX: Int,
        centerY: Int,
    ): CircleMarker? {
        val translatedUpper = mapContainer.toGeoPoint(centerX, centerY)
        val translatedLower = mapContainer.toGeoPoint(centerX, centerY)

        // If either screen point cannot be projected, there is no centre and the send stops.
        return if (translatedUpper != null && translatedLower != null) {
            val upperPoint = GeoPoint2(translatedUpper.latitude, translatedUpper.longitude)
            val lowerPoint = GeoPoint2(translatedLower.latitude, translatedLower.longitude)

            val abs = abs(GeoCalculator.calculate(upperPoint, lowerPoint).tmpDistance)
            CircleMarker(
                latitude = translatedUpper.latitude,
                longitude = translatedUpper.longitude,
                radius = abs.toInt(),
            )
        } else {
            null
        }
    }

    /**
     * With distance 40 m and accuracy 80, the result is ACCURACY. With accuracy 150 it is
     * WEAK_GPS. With distance 90 and accuracy 50 it is WEAK_GPS. With distance 300 it is ERROR. A
     * distance equal to the accuracy falls into the second branch, and a null input gives ERROR.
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

    fun onScreenShown(child: Child) {
        analytics.trackEvent(
            "pin_menu_geo_correct_screen_show",
            mapOf(
                "child" to ChildInfo(child.childId, child.deviceType),
            ),
            recordHicat = true,
            recordYandex = true
        )
    }

    private fun showAfterSendDialog(
        child: Child,
        compareResult: LocationErrorType,
    ) {
        with(navigatorHolder) {
            // With no navigator, neither the dialog nor the result listener is set up, so no Close
            // follows.
            getNavigator()?.navigate { activity ->
                AfterSendCorrectLocationDialog
                    .newInstance(compareResult == LocationErrorType.WEAK_GPS, child)
                    .show(activity.supportFragmentManager, "AfterSendCorrectLocationFragment")
            }

            // When the dialog posts a result on this key, Close is emitted to dismiss the screen.
            getNavigator()?.setFragmentResultListener(
                arrayOf("after_send_correct_location_result_key"),
                DialogStyle.BottomSheet
            ) { _, _ ->
                viewModelScope.launch { locationResults.emit(CorrectLocationState.Close) }
            }
        }
    }

    companion object {
        const val ZOOM_LEVEL = 8
    }

    /**
     * The SerializedName keys fix the JSON keys of the analytics payload, even if the fields are
     * renamed.
     */
    private class ChildInfo(
        @SerializedName("id") private val id: String,
        @SerializedName("deviceType") private val deviceType: String
    )
}
