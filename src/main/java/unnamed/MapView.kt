/*
 * Declares the commands a map screen accepts from its presenter as an MvpView: toggling visibility
 * of map layers and controls, drawing child, place, zone and route markers, moving or centring the
 * camera, and showing dialogs, banners, hints and informers. The interface holds no state and sets
 * no call order itself. Each method is a command the implementing view carries out, and only
 * toScreenPoint returns a value.
 */
package unnamed

import org.nordatra.family.parent.Child
import org.nordatra.base.mvp.MvpView

interface MapView : MvpView {
    fun showLoadingError()

    fun showEmptyState()

    fun showMapError()

    fun setLoaderVisible(isVisible: Boolean)
    fun setLoadingVisible(isVisible: Boolean)

    fun setKeepScreenOn(setScreenOn: Boolean)

    fun setSearchVisible(isVisible: Boolean)

    fun requestLocationPermission()

    fun setPlaying(isPlaying: Boolean)

    fun showFirstLaunch()

    fun setRouteVisible(isVisible: Boolean)

    fun setTrafficVisible(isVisible: Boolean)

    fun setGpsVisible(isVisible: Boolean)

    fun setZonesVisible(isVisible: Boolean)

    fun setIcon(iconResId: Int)

    fun setBackground(backgroundResId: Int)

    fun setBuildingsVisible(isVisible: Boolean)

    fun setCloudVisible(isVisible: Boolean)

    fun setHasMessages(hasNewMessages: Boolean)

    fun setTouchEnabled(isEnable: Boolean)

    fun hideBottomPanel()

    fun showChildLocations(childLocations: ChildLocations)

    fun showNoGpsDialog()

    fun showVisitedPlace(
        childName: String,
        placeId: Long,
        location: GeoPoint,
        visitCount: Int
    )

    fun showChildMarker(childId: String, location: GeoPoint)
    fun showChildInfo(child: Child)

    fun showPingoMarker(pingo: PenguinSettings)

    fun setFocusButtonVisible(isVisible: Boolean)

    fun setFocusButtonType(focusButtonType: FocusButtonType)

    fun setPingoVisible(isVisible: Boolean)

    /**
     * startLocation is nullable, so implementations must handle a start with no known location.
     */
    fun startFromLocation(startLocation: GeoPoint?)

    /**
     * withCloudPopupOffset defaults to false here, and Kotlin forbids overrides from redeclaring
     * it, so every caller that omits it gets false.
     */
    fun setCenter(location: GeoPoint, withCloudPopupOffset: Boolean = false)

    fun showPointAt(screenPoint: ScreenPoint)

    fun hidePingo()

    fun showUpdateInformer(updateInformerData: InformerState)

    fun hideInformer()

    fun hideSafeZones()

    fun showSafeZones(safeZones: List<MapPlaces.SafeZone>)

    fun setSafeZonesVisible(isVisible: Boolean)

    fun startAnimation()

    fun showMessage(initialMessage: String?)

    /**
     * warning and locationModel are nullable and can each be absent whatever hasChildPhone says.
     */
    fun showChildWarning(
        child: Child,
        warning: ScreenWarning?,
        locationModel: ChildLocationInfo.Geo?,
        hasChildPhone: Boolean
    )

    fun resetMap()
    fun showOverlayAt(screenPoint: ScreenPoint)

    fun setSearchButtonVisible(isVisible: Boolean)

    fun clearMarkers()

    fun showRouteHint()

    fun resetFocus()

    fun showFirstHint()

    fun moveToLocation(location: GeoPoint, checkTouched: Boolean)

    fun jumpToLocation(location: GeoPoint, checkTouched: Boolean)

    /**
     * subscriptionBanner may be null while the install-banner flag is still passed, so
     * implementations must handle each combination.
     */
    fun showSubscriptionBanner(subscriptionBanner: SubscriptionBanner?, shouldShowInstallRuGmdBanner: Boolean)

    fun showFrequentPlaces(frequentlyVisitedPlaces: List<MapPlaces.FrequentlyVisitedPlaces>)

    fun showRoute(firstLocation: GeoPoint, secondLocation: GeoPoint)

    fun clearSelectedPlace()

    /**
     * The same default rule as setCenter applies: omitting withCloudPopupOffset means false.
     */
    fun setCenterBetweenLocations(firstLocation: GeoPoint, secondLocation: GeoPoint, withCloudPopupOffset: Boolean = false)

    /**
     * The result is nullable, so callers must handle a location that yields no screen point.
     */
    fun toScreenPoint(location: GeoPoint): ScreenPoint?

    fun showCloud()

    fun setSearchBarVisible(isVisible: Boolean)

    fun setControlsVisible(isVisible: Boolean)

    fun openChildScreen(
        from: FragmentFactory.Source,
        child: Child
    )

    fun resetZoom()
    fun setVisibilityWithBanner(isVisible: Boolean, shouldShowBanner: Boolean)

}
