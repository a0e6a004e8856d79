/*
 * Handles the location-correction screen. When the user presses send, the map point under the
 * screen centre becomes the corrected position. That point is measured against the child's
 * reported location, and compareLocations sorts the gap into a CorrectLocationResult. A push with
 * the rating details then goes through GeoQualityAnalyticsSender, and the view gets the result.
 * Map-ready and location-button events only ask the view to animate to the child. The presenter
 * keeps no mutable state of its own, so calls may come in any order.
 */
package org.nordatra.app.activityes.correct_location

import org.nordatra.app.activityes.correct_location.geo_quality_analytics_sender.GeoQualityAnalyticsSender
import org.nordatra.app.activityes.correct_location.geo_quality_analytics_sender.GeoQualityInfo
import org.nordatra.app.geo.LocationSourceType
import org.nordatra.app.geo.getSourceType
import org.nordatra.app.geo.distanceTo
import org.nordatra.app.newarch.view.locations.SafeZoneGeometry
import org.nordatra.auth.User
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.trash.ChildLocation
import org.nordatra.family.parent.trash.LocationData
import org.nordatra.map.view.MapContainer
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.maps.common.utils.DistanceHelper
import kotlin.math.absoluteValue

class CorrectLocationPresenter(
    dependency: BasePresenterDependency,
    private val userManager: UserManager
) : BasePresenter<CorrectLocationContract.View>(dependency), CorrectLocationContract.Presenter {

    private val distanceHelper = DistanceHelper

    override fun onSendButtonClicked(
        mapView: MapContainer,
        child: Child,
        rating: Int,
        locationHistoryRecord: CustomRateLocation?,
        geoQualityRateReason: GeoQualityRateReason,
        clientLocation: LocationData
    ) {
        // If the map centre cannot be turned into coordinates, the click ends here: no analytics
        // are sent and the view is not told.
        val parentLocation = getCurrentLocation(mapView) ?: return
        // The corrected point takes the child's reported accuracy, so both locations carry the
        // same accuracy value.
        val parentLocationData = LocationData(
            parentLocation.latitude,
            parentLocation.longitude,
            clientLocation?.ac ?: 0f
        )

        val distance = clientLocation?.let { parentLocationData.distanceTo(it) }
        // Only a ChildLocation gives a source type. For other LocationData it stays null, which
        // makes compareLocations pick WEAK_GPS instead of LBS.
        val sourceType = (clientLocation as? ChildLocation)?.getSourceType()
        val result = compareLocations(distance, clientLocation?.ac, sourceType)

        // This runs after the comparison. Without a logged-in user, nothing is sent and
        // onCorrectResultSent is never called.
        val user: User = userManager.user ?: return
        GeoQualityAnalyticsSender.sendPushWithInfoToChild(
            user,
            GeoQualityInfo.createInParentApp(
                parent = user,
                child = child,
                rating = rating,
                correctedLocation = parentLocationData,
                customRateLocation = locationHistoryRecord,
                distance = distance
            ),
            geoQualityRateReason
        )

        // The view is null-checked, so a detached view just misses the result.
        view?.onCorrectResultSent(result, child)
    }

    override fun onCloseButtonClicked() {
        view?.close()
    }

    /**
     * The inputs are a distance in the units that distanceTo returns and the reported accuracy.
     * Examples: distance 50 with accuracy 80 gives ACCURACY. Distance 150 with accuracy 200 from
     * GPS gives WEAK_GPS. Distance 60 with accuracy 30 fails the first test but is under 100, so
     * it gives WEAK_GPS. Distance 300 with accuracy 30 gives ERROR.
     */
    private fun compareLocations(
        distance: Float?,
        clientAccuracy: Float?,
        locationSourceType: LocationSourceType?
    ): CorrectLocationResult =
        when {
            // A missing value on either side counts as a failed comparison, not a weak one.
            distance == null || clientAccuracy == null -> CorrectLocationResult.ERROR

            // The corrected point falls inside the reported accuracy circle. The branch below
            // decides whether the circle itself was small, came from a non-GPS source, or was a
            // wide GPS fix.
            distance < clientAccuracy -> when {
                clientAccuracy < BASE_DISTANCE -> CorrectLocationResult.ACCURACY
                locationSourceType != null && locationSourceType != LocationSourceType.GPS -> CorrectLocationResult.LBS
                else -> CorrectLocationResult.WEAK_GPS
            }

            distance < BASE_DISTANCE -> CorrectLocationResult.WEAK_GPS

            else -> CorrectLocationResult.ERROR
        }

    override fun onButtonLocationClicked() {
        view?.animateToChildLocation()
    }

    override fun onMapReady() {
        view?.animateToChildLocation()
    }

    private fun getCurrentLocation(mapContainer: MapContainer): MapLocation? {
        // These are the pixel coordinates of the container's centre, passed as the two radius
        // arguments.
        val location = getSafeZoneGeometry(mapContainer, (mapContainer.width * 0.5f).toInt(), (mapContainer.height * 0.5f).toInt())
        return location?.let { MapLocation(location.latitude, location.longitude) }
    }

    private fun getSafeZoneGeometry(mapContainer: MapContainer, radiusX: Int, radiusY: Int): SafeZoneGeometry? {
        val location1 = mapContainer.fromScreenPoint(radiusX, radiusY)
        val location2 = mapContainer.fromScreenPoint(radiusX, radiusY)

        return if (location1 != null && location2 != null) {
            val distance = distanceHelper.calculateDistanceBetween(
                MapLocation(
                    latitude = location1.latitude,
                    longitude = location1.longitude
                ),
                MapLocation(
                    latitude = location2.latitude,
                    longitude = location2.longitude
                )
            ).distance.absoluteValue

            // Only the latitude and longitude of this geometry are read by getCurrentLocation. The
            // radius is not used by that path.
            SafeZoneGeometry(location1.latitude, location1.longitude, distance.toInt())
        } else null
    }

    companion object {
        private const val BASE_DISTANCE = 100f
    }
}
